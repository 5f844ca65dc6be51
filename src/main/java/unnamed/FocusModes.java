package unnamed;

/**
 * Focus mode selectors.
 */
public abstract class FocusModes {

	/**
	 * Returns a {@link ListTargetMatcher} representing the "auto" mode.
	 */
	public static ListTargetMatcher autoFocus() {
		return createMode("auto");
	}

	/**
	 * Returns a {@link ListTargetMatcher} representing the "continuous picture" mode.
	 */
	public static ListTargetMatcher continuousPictureFocus() {
		return createMode("continuous-picture");
	}

	/**
	 * Returns a {@link ListTargetMatcher} representing the "continuous video" mode.
	 */
	public static ListTargetMatcher continuousVideoFocus() {
		return createMode("continuous-video");
	}

	/**
	 * Returns a {@link ListTargetMatcher} representing the "fixed" mode.
	 */
	public static ListTargetMatcher fixedFocus() {
		return createMode("fixed");
	}

	/**
	 * Returns a {@link ListTargetMatcher} representing given focus mode.
	 */
	public static ListTargetMatcher createMode(String mode) {
		// Each call builds a new matcher, and the mode string is not checked.
		return new ListTargetMatcher(mode);
	}

	/**
	 * Returns a {@link ListProcessor} combining continuous video, auto and fixed focus, in that order.
	 */
	public static ListProcessor defaultFocus() {
		// The modes are combined in argument order, so reordering changes which mode comes first.
		return FlashModes.combine(continuousVideoFocus(), autoFocus(), fixedFocus());
	}
}
