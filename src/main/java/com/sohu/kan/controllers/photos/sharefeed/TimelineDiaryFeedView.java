/*
 * Declares an empty class with no fields or methods.
 */
package com.sohu.kan.controllers.photos.sharefeed;

public class TimelineDiaryFeedView {
}
