// Stand-in of the host bill platform: the user's answer to a confirmation.
package kd.bos.form;

public enum MessageBoxResult {
	Yes, No, Cancel
}
