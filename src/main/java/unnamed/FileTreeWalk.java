/*
 * Walks a file tree lazily as a sequence. The iterator keeps a stack with one state per directory
 * being read. It yields entries from the top state and pushes a new state for each subdirectory
 * until maxDepth is reached. The direction picks top-down order (each directory before its
 * entries) or bottom-up order (entries before their directory). onEnter can veto a directory,
 * onLeave runs after its entries are used up, and onFail receives an AccessDeniedException when a
 * listing returns null.
 */
package unnamed;

import kotlin.Lazy;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.AccessDeniedException;
import kotlin.io.FileWalkDirection;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FileTreeWalk implements Sequence {
    /**
     * Called with the directory and an AccessDeniedException when its listing returns null. The
     * walk still goes on with the rest of the tree.
     */
    public final Function2 onFail;
    /**
     * Called on a directory before its entries are listed. A false result skips the directory and
     * all its entries, and onLeave is not called for it.
     */
    public final Transform onEnter;
    public final FileWalkDirection direction;
    /**
     * Limits the stack size. With maxDepth 1, a directory root yields itself and its direct
     * children, and no child directory is entered.
     */
    public final int maxDepth;
    public final File root;
    /**
     * Called on each directory once its entries are used up, just before its state is popped.
     */
    public final Transform onLeave;

    public FileTreeWalk(File root, FileWalkDirection direction, Transform onEnter, Transform onLeave, Function2 onFail, int maxDepth) {
        this.root = root;
        this.direction = direction;
        this.onEnter = onEnter;
        this.onLeave = onLeave;
        this.onFail = onFail;
        this.maxDepth = maxDepth;
    }

    @Override
    public Iterator iterator() {
        // Each call starts a new walk from root with its own stack.
        return (Iterator)(new FileTreeWalkIterator());
    }

    public FileTreeWalk(File start, FileWalkDirection direction) {
        // No callbacks and no depth limit.
        this(start, direction, (Transform)null, (Transform)null, (Function2)null, Integer.MAX_VALUE);
    }

    public abstract static class DirectoryState extends WalkState {
        public DirectoryState(File rootDir) {
            super(rootDir);
        }
    }

    public abstract static class WalkState {
        public final File root;

        public WalkState(File root) {
            this.root = root;
        }

        public final File getRoot() {
            return this.root;
        }

        public abstract File nextFile();
    }

    public final class FileTreeWalkIterator extends AbstractIterator {
        /**
         * Per-directory states with the directory being read on top. The stack size is the current
         * depth compared against maxDepth.
         */
        public final ArrayDeque stack;

        public FileTreeWalkIterator() {
            this.stack = new ArrayDeque();
            // A root that is neither a directory nor a file, such as a missing path, gives an
            // empty sequence.
            if (FileTreeWalk.this.root.isDirectory()) {
                this.stack.push(this.directoryState(FileTreeWalk.this.root));
            } else if (FileTreeWalk.this.root.isFile()) {
                this.stack.push(new SingleFileState(FileTreeWalk.this.root));
            } else {
                this.done();
            }

        }

        @Override
        public void computeNext() {
            // A null from nextFile means every state has been used up, so iteration ends.
            File file = this.nextFile();
            if (file != null) {
                this.setNext(file);
            } else {
                this.done();
            }

        }

        public final File nextFile() {
            File file;
            while(true) {
                FileTreeWalk.WalkState state = (FileTreeWalk.WalkState)this.stack.peek();
                if (state == null) {
                    return null;
                }

                file = state.nextFile();
                // A directory state also yields its own root. The root check keeps that directory
                // from being pushed again, which would loop forever. A pushed state is asked for
                // its first file on the next pass. A directory that cannot be entered because of
                // the depth limit is returned as a plain entry.
                if (file != null) {
                    // descend into subdirectories until maxDepth is reached
                    if (!Intrinsics.areEqual(file, state.getRoot()) && file.isDirectory() && this.stack.size() < FileTreeWalk.this.maxDepth) {
                        this.stack.push(this.directoryState(file));
                        continue;
                    }
                    break;
                }

                // A used-up state is dropped, and its parent carries on from where it stopped.
                this.stack.pop();
            }

            return file;
        }

        public final FileTreeWalk.DirectoryState directoryState(File rootDir) {
            FileTreeWalk.DirectoryState state;
            // Only TOP_DOWN and BOTTOM_UP are handled. Any other value throws
            // NoWhenBranchMatchedException.
            switch(FileTreeWalk.this.direction) {
                case TOP_DOWN:
                    state = (FileTreeWalk.DirectoryState)(new TopDownDirectoryState(rootDir));
                    break;
                case BOTTOM_UP:
                    state = (FileTreeWalk.DirectoryState)(new BottomUpDirectoryState(rootDir));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }

            return state;
        }

        /**
         * Yields the directory itself, then each listed entry in listFiles order, then calls
         * onLeave and returns null.
         */
        public final class TopDownDirectoryState extends FileTreeWalk.DirectoryState {
            public boolean rootVisited;
            public File[] fileList;
            public int fileIndex;

            public TopDownDirectoryState(File rootDir) {
                super(rootDir);
            }

            @Override
            public File nextFile() {
                // If onEnter vetoes, null is returned before the directory is yielded, so the
                // state is popped with nothing emitted.
                if (!this.rootVisited) {
                    Transform onEnter = FileTreeWalk.this.onEnter;
                    if (onEnter != null && !(Boolean)onEnter.invoke(this.getRoot())) {
                        return null;
                    }

                    this.rootVisited = true;
                    return this.getRoot();
                } else if (this.fileList != null && this.fileIndex >= this.fileList.length) {
                    Transform onLeave = FileTreeWalk.this.onLeave;
                    if (onLeave != null) {
                        onLeave.invoke(this.getRoot());
                    }

                    return null;
                } else if (this.fileList == null) {
                    // The listing happens on the second call, after the directory has been
                    // yielded. A failed listing reports to onFail, and both a failed and an empty
                    // listing call onLeave and return null.
                    this.fileList = this.getRoot().listFiles();
                    if (this.fileList == null) {
                        Function2 onFail = FileTreeWalk.this.onFail;
                        if (onFail != null) {
                            onFail.invoke(this.getRoot(), new AccessDeniedException(this.getRoot(), (File)null, "Cannot list files in a directory"));
                        }
                    }

                    if (this.fileList != null && this.fileList.length != 0) {
                        return this.fileList[this.fileIndex++];
                    }

                    Transform onLeave = FileTreeWalk.this.onLeave;
                    if (onLeave != null) {
                        onLeave.invoke(this.getRoot());
                    }

                    return null;
                } else {
                    return this.fileList[this.fileIndex++];
                }
            }
        }

        /**
         * Yields a plain root file once, then null.
         */
        public final class SingleFileState extends WalkState {
            public boolean visited;

            public SingleFileState(File rootFile) {
                super(rootFile);
            }

            @Override
            public File nextFile() {
                if (this.visited) {
                    return null;
                } else {
                    this.visited = true;
                    return this.getRoot();
                }
            }
        }

        /**
         * Yields each listed entry first, then the directory itself, then calls onLeave and
         * returns null.
         */
        public final class BottomUpDirectoryState extends DirectoryState {
            public boolean rootVisited;
            public File[] fileList;
            public int fileIndex;
            public boolean failed;

            public BottomUpDirectoryState(File rootDir) {
                super(rootDir);
            }

            @Override
            public File nextFile() {
                // The listing runs once. failed stops a null listing from being retried, and the
                // directory itself is still yielded afterwards.
                if (!this.failed && this.fileList == null) {
                    Transform onEnter = FileTreeWalk.this.onEnter;
                    if (onEnter != null && !(Boolean)onEnter.invoke(this.getRoot())) {
                        return null;
                    }

                    this.fileList = this.getRoot().listFiles();
                    if (this.fileList == null) {
                        Function2 onFail = FileTreeWalk.this.onFail;
                        if (onFail != null) {
                            onFail.invoke(this.getRoot(), new AccessDeniedException(this.getRoot(), (File)null, "Cannot list files in a directory"));
                        }

                        this.failed = true;
                    }
                }

                File[] files;
                // A null listing skips straight to yielding the root.
                if ((files = this.fileList) != null && this.fileIndex < files.length) {
                    return files[this.fileIndex++];
                } else if (!this.rootVisited) {
                    this.rootVisited = true;
                    return this.getRoot();
                } else {
                    Transform onLeave = FileTreeWalk.this.onLeave;
                    if (onLeave != null) {
                        onLeave.invoke(this.getRoot());
                    }

                    return null;
                }
            }
        }
    }
}
