// Stand-in of the host bill platform: listens to a base-data field's F7 lookup.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {
	void beforeF7Select(BeforeF7SelectEvent event);
}
