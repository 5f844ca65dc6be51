/*
 * A Lottie layer whose content lives in one content group built over a shape group named
 * "__container" from the layer's data. Key-path resolution, bounds and drawing are forwarded to
 * that group. A transform object exists only when z() returned non-null during construction. When
 * present, it supplies the last drawing argument and receives five kinds of property value.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

import java.util.Collections;
import java.util.List;

public class ContainerLayer extends com.airbnb.lottie.model.layer.a {
    public final com.airbnb.lottie.model.layer.b fallbackLayer;
    public final h32 contentGroup;
    public zs2 transform;

    public ContainerLayer(LottieDrawable lottieDrawable, Layer layer, com.airbnb.lottie.model.layer.b fallbackLayer, f95 lottieComposition) {
        super(lottieDrawable, layer);
        this.fallbackLayer = fallbackLayer;
        dc8 shapeGroup = new dc8("__container", layer.o(), false);
        contentGroup = new h32(lottieDrawable, this, shapeGroup, lottieComposition);
        contentGroup.b(Collections.EMPTY_LIST, Collections.EMPTY_LIST);
        if (z() != null) {
            transform = new zs2(this, this, z());
        }
    }

    @Override
    public void I(ux4 keyPath, int i10, List list, ux4 keyPath2) {
        contentGroup.i(keyPath, i10, list, keyPath2);
    }

    @Override
    public void f(RectF rectF, Matrix matrix, boolean z10) {
        super.f(rectF, matrix, z10);
        // After the base bounds are computed, the group measures with the inherited field o rather
        // than the matrix argument.
        contentGroup.f(rectF, o, z10);
    }

    @Override
    public void h(Object obj, za5 value) {
        super.h(obj, value);
        // The base layer always sees the callback first. The five keys reach the transform only
        // when one exists, and otherwise nothing more happens.
        if (obj == ra5.e && transform != null) {
            transform.c(value);
        } else if (obj == ra5.G && transform != null) {
            transform.f(value);
        } else if (obj == ra5.H && transform != null) {
            transform.d(value);
        } else if (obj == ra5.I && transform != null) {
            transform.e(value);
        } else if (obj == ra5.J && transform != null) {
            transform.g(value);
        }
    }

    @Override
    public void u(Canvas canvas, Matrix matrix, int i10, com.airbnb.lottie.utils.a aVar) {
        zs2 transformAnimation = transform;
        if (transformAnimation != null) {
            // When there is a transform, the incoming last argument is replaced by
            // transform.b(matrix, i10) before the group draws.
            aVar = transformAnimation.b(matrix, i10);
        }
        contentGroup.d(canvas, matrix, i10, aVar);
    }

    @Override
    public eu x() {
        // When the base layer returns null, the fallback layer's result is used instead.
        eu wrapper = super.x();
        if (wrapper != null) {
            return wrapper;
        }
        return fallbackLayer.x();
    }
}
