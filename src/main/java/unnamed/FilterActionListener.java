package unnamed;

/**
 * Told by the photo editor's tool bar which tool was tapped.
 */
public interface FilterActionListener {
    /** Opens or closes the filter tab. */
    void cancelFilter();

    void startCrop();

    /** Shows or hides the brush panel. */
    void onAnimatePanel();

    void onFilterPanelRequested();

    void onAddTextRequested();

    void dismissButtonBar();

    void hideAll();
}
