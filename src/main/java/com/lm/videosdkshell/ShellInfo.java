package com.lm.videosdkshell;

/**
 * Version of this shell, reported to the SDK core in its config.
 */
final class ShellInfo {
	static final String VERSION = "1.0";

	/**
	 * ShellInfo only holds this constant and is never instantiated.
	 */
	private ShellInfo() {
	}
}
