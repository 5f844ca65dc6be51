package unnamed;

public interface FrameDecoder {

    class DecodeResult {
        public final int code;
        public final byte[] data;

        public DecodeResult(int code, byte[] data) {
            // check code and reset if it's not in the right range.
            if (code != 0 && (code > -1000 || code < -9999)) {
                code = -9999;
            }
            this.code = code;
            this.data = data;
        }
    }

    DecodeResult decode(byte[] bytes);
}
