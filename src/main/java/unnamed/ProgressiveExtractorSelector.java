/*
 * Picks one extractor for a progressive stream and then feeds reads to it. c wraps the byte source
 * in a new DefaultExtractorInput on every call but chooses an extractor only the first time. A
 * lone candidate from the factory is taken directly; otherwise candidates are tried in order and
 * the first whose c returns true wins. e, a and b forward to the chosen extractor, and release
 * drops both the extractor and the input so the next c chooses afresh.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.exoplayer.source.UnrecognizedInputFormatException;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.mp3.Mp3Extractor;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.io.EOFException;
import java.io.IOException;
import java.util.Map;

public final class ProgressiveExtractorSelector implements androidx.media3.exoplayer.source.p {

    public final ExtractorsFactory extractorsFactory;
    public Extractor extractor;
    public ExtractorInput input;

    public ProgressiveExtractorSelector(ExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    @Override
    public void a(long position, long timeUs) {
        ((Extractor) Preconditions2.requireObject(this.extractor)).a(position, timeUs);
    }

    @Override
    public void b() {
        Extractor extractor = this.extractor;
        if (extractor != null) {
            Extractor underlying = extractor.e();
            if (underlying instanceof Mp3Extractor) {
                ((Mp3Extractor) underlying).k();
            }
        }
    }

    @Override
    public void c(ByteReader byteReader, Uri uri, Map map, long position, long length, ExtractorOutputCallbacks extractorOutput) throws IOException {
        // The input is replaced on each call even when the extractor is kept, so reads restart at
        // the given position.
        this.input = new DefaultExtractorInput(byteReader, position, length);
        if (this.extractor != null) {
            return;
        }
        Extractor[] extractorsCreateExtractors = this.extractorsFactory.c(uri, map);
        ImmutableList.a immutableListBuilderWithExpectedSize = ImmutableList.builderWithExpectedSize(extractorsCreateExtractors.length);
        // A single candidate is used without probing the input.
        if (extractorsCreateExtractors.length == 1) {
            Extractor single = extractorsCreateExtractors[0];
            this.extractor = single;
            single.l(extractorOutput);
        } else {
            int count = extractorsCreateExtractors.length;
            for (int i = 0; i < count; i++) {
                Extractor extractor = extractorsCreateExtractors[i];
                try {
                    if (extractor.c(this.input)) {
                        this.extractor = extractor;
                        Preconditions2.ensureState(true);
                        this.input.e();
                        break;
                    }
                    // Each candidate that returns false adds its i() result to the list attached
                    // to the failure exception.
                    immutableListBuilderWithExpectedSize.k(extractor.i());
                } catch (EOFException e) {
                    // Running out of input only means this extractor did not match.
                } catch (Throwable throwable) {
                    // The same position check runs on an unexpected error, then input.e() runs and
                    // the error is rethrown.
                    boolean positionUnchanged = this.extractor != null || this.input.getPosition() == position;
                    Preconditions2.ensureState(positionUnchanged);
                    this.input.e();
                    throw throwable;
                }
                // This runs after each non-winning attempt, including an EOF. Unless an extractor
                // has been chosen, the candidate must have left the input at the start position,
                // and input.e() then runs before the next candidate.
                boolean positionUnchanged = this.extractor != null || this.input.getPosition() == position;
                Preconditions2.ensureState(positionUnchanged);
                this.input.e();
            }
            if (this.extractor != null) {
                this.extractor.l(extractorOutput);
            } else {
                // The message lists the simple class name of each candidate's e(), for example
                // "None of the available extractors (A, B) could read the stream."; the extra 58
                // is the length of the fixed text, 34 plus 24 characters.
                String strJoin = Joiner.on(", ").join(Lists.j(ImmutableList.copyOf(extractorsCreateExtractors),
                        candidate -> ((Extractor) candidate).e().getClass().getSimpleName()));
                throw new UnrecognizedInputFormatException(new StringBuilder(strJoin.length() + 58).append("None of the available extractors (").append(strJoin).append(") could read the stream.").toString(), (Uri) Preconditions2.requireObject(uri), immutableListBuilderWithExpectedSize.m());
            }
        }
    }

    @Override
    public long d() {
        ExtractorInput extractorInput = this.input;
        if (extractorInput != null) {
            return extractorInput.getPosition();
        }
        // Returns -1 when no input exists yet or after release has cleared it.
        return -1L;
    }

    @Override
    public int e(PositionHolder positionHolder) throws IOException {
        // Needs both an extractor and an input, so c must have run since the last release.
        return ((Extractor) Preconditions2.requireObject(this.extractor)).b((ExtractorInput) Preconditions2.requireObject(this.input), positionHolder);
    }

    @Override
    public void release() {
        Extractor extractor = this.extractor;
        if (extractor != null) {
            extractor.release();
            this.extractor = null;
        }
        this.input = null;
    }
}
