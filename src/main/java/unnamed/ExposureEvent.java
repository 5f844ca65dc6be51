package unnamed;

/**
 * Posted on LiveDataBus to make the exposure lists of the current page report what is visible,
 * as they do when the page resumes.
 */
public class ExposureEvent {
}
