package unnamed;

import java.io.IOException;

/**
 * A source read step by step from an ExtractorInput that seek can reposition.
 */
public interface SeekableSource {

  SeekMap getOutput();

  void seek(long seekPosition);

  /**
   * Reads from the given input.
   *
   * @throws IOException If an error occurred attempting to read from the input.
   */
  long read(ExtractorInput input) throws IOException;
}
