// Stand-in of the host bill platform: the kind of a confirmation.
package kd.bos.form;

public enum ConfirmTypes {
	Default
}
