// Stand-in of the host bill platform: the grid of an entry: row hyperlinks and the rows the user selects.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.HyperLinkClickListener;

public class EntryGrid extends Control {
	private final List<HyperLinkClickListener> hyperLinkListeners = new ArrayList<>();
	private int[] selectRows = new int[0];

	public EntryGrid(String key) {
		super(key);
	}

	public void addHyperClickListener(HyperLinkClickListener listener) {
		hyperLinkListeners.add(listener);
	}

	public String getEntryKey() {
		return getKey();
	}

	public int[] getSelectRows() {
		return selectRows;
	}

	/** The user's act: selects entry rows. */
	public void selectRows(int... rows) {
		selectRows = rows;
	}

	/** The user's act: clicks the hyperlink of a row. */
	public void clickHyperLink(int row) {
		HyperLinkClickEvent event = new HyperLinkClickEvent(this, row);
		hyperLinkListeners.forEach(l -> l.hyperLinkClick(event));
	}
}
