/*
 * A plain holder, set once in the constructor, whose package-private fields AnimatedAlertDialog
 * reads directly from the same package.
 */
package apps.fortuneappsdev.alertdialog;

/**
 * One app offered in the exit dialog: its name, its icon and the package its store page is for.
 */
public class AnimatedAppInfo {

	final String name;
	/**
	 * A drawable resource id, passed to setImageResource unchanged.
	 */
	final int drawable;
	final String packageName;

	public AnimatedAppInfo(String name, int drawable, String packageName) {
		this.name = name;
		this.drawable = drawable;
		this.packageName = packageName;
	}
}
