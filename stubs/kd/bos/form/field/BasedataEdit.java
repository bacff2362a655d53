// Stand-in of the host bill platform: a base-data field's control and the listeners on its F7 lookup and detail view.
package kd.bos.form.field;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.form.control.Control;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.field.events.BeforeF7ViewDetailEvent;

public class BasedataEdit extends Control {
	private final List<BeforeF7SelectListener> selectListeners = new ArrayList<>();
	private final List<Consumer<BeforeF7ViewDetailEvent>> viewDetailListeners = new ArrayList<>();

	public BasedataEdit(String key) {
		super(key);
	}

	public void addBeforeF7SelectListener(BeforeF7SelectListener listener) {
		selectListeners.add(listener);
	}

	public void addBeforeF7ViewDetailListener(Consumer<BeforeF7ViewDetailEvent> listener) {
		viewDetailListeners.add(listener);
	}

	/** Host side: true when no listener cancels the lookup. */
	public boolean fireBeforeF7Select(BeforeF7SelectEvent event) {
		selectListeners.forEach(l -> l.beforeF7Select(event));
		return !event.isCancel();
	}

	/** Host side: true when no listener cancels the default detail view. */
	public boolean fireBeforeF7ViewDetail(BeforeF7ViewDetailEvent event) {
		viewDetailListeners.forEach(l -> l.accept(event));
		return !event.isCancel();
	}
}
