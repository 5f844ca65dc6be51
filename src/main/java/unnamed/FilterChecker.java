package unnamed;

/**
 * The texture images each native filter blends with the photo. The first commit ships no filter
 * texture art, so each filter's preview drawable stands in for all three.
 */
public final class FilterChecker {
    public static final Companion checker = new Companion();

    public static final class Companion {
        public int firstTextureId(String shaderType) {
            return textureOf(shaderType);
        }

        public int secondTextureId(String shaderType) {
            return textureOf(shaderType);
        }

        public int thirdTextureId(String shaderType) {
            return textureOf(shaderType);
        }

        private int textureOf(String shaderType) {
            switch (shaderType) {
                case "心境":
                    return R.drawable.filter_mood;
                case "日杂":
                    return R.drawable.filter_zakka;
                case "物语":
                    return R.drawable.filter_story;
                case "慵懒":
                    return R.drawable.filter_lazy;
                case "俏皮":
                    return R.drawable.filter_playful;
                case "白茶":
                    return R.drawable.filter_white_tea;
                case "青春":
                    return R.drawable.filter_youth;
                case "微光":
                    return R.drawable.filter_glimmer;
                default:
                    return R.drawable.filter_original;
            }
        }
    }
}
