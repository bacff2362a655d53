// Stand-in of the host bill platform: listens to entry-row hyperlinks.
package kd.bos.form.events;

public interface HyperLinkClickListener {
	void hyperLinkClick(HyperLinkClickEvent event);
}
