// Stand-in of the host bill platform: the buttons of a confirmation.
package kd.bos.form;

public enum MessageBoxOptions {
	OK, OKCancel, YesNo
}
