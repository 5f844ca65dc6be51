/*
 * Declares a runtime-visible annotation for classes and fields whose constants name search entry
 * pages and two key strings, each copied from the nested holder class. Java and Kotlin target and
 * retention meta-annotations are both applied, so either language sees the same targets at
 * runtime.
 */
package hy.sohu.com.app.search.common.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

import org.jetbrains.annotations.NotNull;

@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.FIELD})
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
public @interface SearchPageFrom {
    // Each interface constant copies the matching holder constant at compile time, so both always
    // hold the same string.
    String CIRCLE_SQUARE_ACTIVITY = PageFromConstants.CIRCLE_SQUARE_ACTIVITY;
    String CIRCLE_CLASSIFY_ACTIVITY = PageFromConstants.CIRCLE_CLASSIFY_ACTIVITY;
    String CIRCLE_DEFAULT_FRAGMENT = PageFromConstants.CIRCLE_DEFAULT_FRAGMENT;

    String SP_KEY_TAG_SEARCH = PageFromConstants.SP_KEY_TAG_SEARCH;
    String SP_KEY_CIRCLE_SEARCH_RESULT = PageFromConstants.SP_KEY_CIRCLE_SEARCH_RESULT;

    final class PageFromConstants {

        static final PageFromConstants INSTANCE = new PageFromConstants();

        private PageFromConstants() {

        }

        public static final String CIRCLE_SQUARE_ACTIVITY = "circlesquareactivity";

        public static final String CIRCLE_CLASSIFY_ACTIVITY = "circleclassifyactivity";

        public static final String CIRCLE_DEFAULT_FRAGMENT = "circle_default_fragment";

        public static final String SP_KEY_TAG_SEARCH = "key_tag_search";

        public static final String SP_KEY_CIRCLE_SEARCH_RESULT = "S_CIRCLE_SEARCH_RESULT";

    }

    // Companion exposes the holder's single instance, whose constructor is private.
    @NotNull
    SearchPageFrom.PageFromConstants Companion = PageFromConstants.INSTANCE;
}
