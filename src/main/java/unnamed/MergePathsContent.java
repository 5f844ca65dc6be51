/*
 * Combines the path contents that come before it in a shape list into one Path, according to the
 * MergePaths mode. visit must run first: it moves those earlier PathContent items into contents
 * and removes them from the list. getPath rebuilds outputPath on every call, either by appending
 * the paths or with a Path boolean operation, and reuses tempPath and resultPath as scratch
 * buffers.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class MergePathsContent implements PathContent, ListIteratorVisitor {
    public final Path resultPath = new Path();

    public final Path tempPath = new Path();
    public final Path outputPath = new Path();
    public final List contents = new ArrayList<>();
    public final String name;
    public final MergePaths mergePaths;

    public MergePathsContent(MergePaths mergePaths) {
        this.name = mergePaths.getName();
        this.mergePaths = mergePaths;
    }

    /**
     * MERGE only appends each path in contents order, with no boolean operation between them.
     */
    public final void mergeContents() {
        for (int i = 0; i < contents.size(); i++) {
            outputPath.addPath(((PathContent) contents.get(i)).getPath());
        }
    }

    @Override
    public void b(List arrayList, List list2) {
        int i = 0;
        while (i < contents.size()) {
            ((PathContent) contents.get(i)).b(arrayList, list2);
            i++;
        }
    }

    @Override
    public void visit(ListIterator iterator) {
        // move back to this item, then take over the path contents in front of it
        while (iterator.hasPrevious() && iterator.previous() != this) {

        }
        while (iterator.hasPrevious()) {
            ContentItem c = (ContentItem) iterator.previous();
            if ((c instanceof PathContent)) {
                contents.add((PathContent) c);
                iterator.remove();
            }
        }
    }

    @Override
    public Path getPath() {
        outputPath.reset();
        // A hidden merge returns the path just reset, which is empty.
        if (mergePaths.isHidden())
            return outputPath;
        switch (mergePaths.getMode()) {
            case MERGE: {
                mergeContents();
                break;
            }
            case ADD: {
                applyPathOp(Path.Op.UNION);
                break;
            }
            case SUBTRACT: {
                applyPathOp(Path.Op.REVERSE_DIFFERENCE);
                break;
            }
            case INTERSECT: {
                applyPathOp(Path.Op.INTERSECT);
                break;
            }
            case EXCLUDE_INTERSECTIONS: {
                applyPathOp(Path.Op.XOR);
                break;
            }
        }
        return outputPath;
    }

    public final void applyPathOp(Path.Op op) {
        tempPath.reset();
        resultPath.reset();
        // Every content from the last index down to 1 goes into tempPath; a group's child paths
        // are first transformed by the group's matrix.
        int i = contents.size() - 1;
        while (i >= 1) {
            PathContent content = (PathContent) contents.get(i);
            if (content instanceof ContentGroup) {
                ContentGroup contentGroup = (ContentGroup) content;
                List list = contentGroup.l();
                for (int j = list.size() - 1; j >= 0; j--) {
                    Path path = ((PathContent) list.get(j)).getPath();
                    path.transform(contentGroup.m());
                    tempPath.addPath(path);
                }
            } else {
                tempPath.addPath(content.getPath());
            }
            i--;
        }

        // Index 0, the item just before this merge, becomes the first operand; get(0) needs visit
        // to have moved in at least one path.
        PathContent last = (PathContent) contents.get(0);
        if (last instanceof ContentGroup) {
            ContentGroup contentGroup = (ContentGroup) last;
            List list = contentGroup.l();
            for (int k = 0; k < list.size(); k++) {
                Path path = ((PathContent) list.get(k)).getPath();
                path.transform(contentGroup.m());
                resultPath.addPath(path);
            }
        } else {

            resultPath.set(last.getPath());
        }
        // The operands are resultPath then tempPath. With contents [A, B, C], SUBTRACT
        // (REVERSE_DIFFERENCE) gives (B + C) minus A, and INTERSECT keeps only the area where A
        // overlaps B + C.
        outputPath.op(resultPath, tempPath, op);
    }
}
