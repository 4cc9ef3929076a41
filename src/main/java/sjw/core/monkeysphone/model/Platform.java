/*
 * Mobile operating systems the app tells apart.
 */
package sjw.core.monkeysphone.model;

public enum Platform {
	IOS, ANDROID
}
