/*
 * Its only constructor is private and it has no methods.
 */
package photo.video.callblinkflashlight.utils;

public class DataBase {
	private DataBase data;

	private DataBase() {
	};

}
