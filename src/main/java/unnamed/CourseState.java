/*
 * Models a course slot as either the shared Empty singleton or a Course that wraps one CourseItem.
 * Both subclasses go through the marker-taking constructor, which ignores its argument and
 * delegates to the no-argument one.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import hy.sohu.com.app.circle.bean.CourseItem;

public abstract class CourseState {
    public CourseState(DefaultConstructorMarker marker) {
        this();
    }

    public CourseState() {
    }

    /**
     * Created once in the static initializer, so callers compare against INSTANCE.
     */
    public static final class Empty extends CourseState {
        public static final Empty INSTANCE;

        public Empty() {
            super((DefaultConstructorMarker) null);
        }

        static {
            Empty e = new Empty();
            INSTANCE = e;
        }
    }

    public static final class Course extends CourseState {
        public final CourseItem course;

        public final CourseItem getCourse() {
            return this.course;
        }

        public Course(CourseItem course) {
            super((DefaultConstructorMarker) null);
            this.course = course;
        }

        /**
         * Two Course values are equal when their items are equal, and areEqual handles null items.
         * hashCode follows the item's own hashCode so it stays consistent with this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Course)) {
                return false;
            }
            Course other = (Course) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.course, other.course)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.course.hashCode();
        }

        @Override
        public String toString() {
            return "Course(course=" + this.course + ")";
        }
    }
}
