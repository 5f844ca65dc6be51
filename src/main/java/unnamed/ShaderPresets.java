/*
 * Builds GL renderers and filters for named photo effects. The static presets map gives five
 * effect names a PresetCycler of variant names. ShaderFactory.createShader resolves the requested
 * name through resolvePreset, then switches on the result to create a renderer, set its shader
 * files, output size and textures, and return it. Because the cyclers are static and advance on
 * each resolve, repeated calls for one cycled name step through its variants, and that position is
 * shared by all callers. Names outside the map reach the switch unchanged; unmatched names give
 * null. fitSize and defaultSize serve some renderers as output-size functions of the input size.
 */
package unnamed;

import android.util.Size;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ShaderPresets {
    
    /**
     * Keys are effect names and values are PresetCycler instances; resolvePreset casts each value
     * to PresetCycler, so only those may be stored. Insertion order is kept for anyone iterating
     * getPresets.
     */
    public static Map presets = new LinkedHashMap();
    
    /**
     * Holds no state of its own beyond the static cyclers, so this shared instance and any new
     * ShaderFactory see the same variant sequence.
     */
    public static final ShaderFactory factory = new ShaderFactory();
    
    static {
        // 定义各种特效的预设参数
        presets.put("心境", new PresetCycler(new String[]{
            "MOODE_1", "MOODE_2", "MOODE_3" // 心境特效的三个变体
        }));
        
        presets.put("日杂", new PresetCycler(new String[]{
            "VARIOUS_1", "VARIOUS_2"        // 日杂特效的两个变体
        }));
        
        presets.put("物语", new PresetCycler(new String[]{
            "STORY_1", "STORY_2"            // 物语特效的两个变体
        }));
        
        presets.put("TAILOR", new PresetCycler(new String[]{
            "TAILOR_1", "TAILOR_2"          // TAILOR特效的两个变体
        }));
        
        presets.put("COLUMNS", new PresetCycler(new String[]{
            "COLUMNS_1", "COLUMNS_2"        // COLUMNS特效的两个变体
        }));
    }
    
    /**
     * Cycles through a fixed list of variant names. For {"A","B"}, successive nextValue calls
     * return A, B, A, B. The call after the last value rewinds and returns the first.
     */
    public static final class PresetCycler {
        public int index;        // 当前索引
        public String[] values;  // 预设值数组
    
        /**
         * index starts at 0, so the first nextValue returns values[0]; the array is stored, not
         * copied.
         */
        public PresetCycler(String[] values) {
            this.values = values;
        }
        
        /**
         * After the last value, the next call resets index to 0 and returns the first value. It
         * returns null only when there are no values at all.
         */
        public final String nextValue() {
            // hasNext must run first: when the cycle is exhausted, its rewind to 0 is what keeps
            // values[index++] in range once the length test lets the call through.
            if (hasNext() || values.length > 0) {
                return values[index++];
            }
            return null;
        }
        
        public final boolean hasNext() {
            // Not a pure query: a false answer also rewinds index, so after hasPresetValues
            // returns false the next nextValue starts from the first value again.
            if (index < values.length) {
                return true;
            }
            index = 0;  // 重置索引，实现循环
            return false;
        }
    }
    
    // 获取预设配置映射
    public static final Map getPresets() {
        return presets;
    }
    
    /**
     * 着色器工厂类，用于创建不同类型的纹理渲染器
     */
    public static final class ShaderFactory {
    
        /**
         * 创建指定类型的着色器渲染器
         * @param context 上下文
         * @param targetSize 目标尺寸
         * @param shaderType 着色器类型
         * @param baseBitmap 基础纹理
         * @return 返回相应的纹理渲染器
         */
        public final TextureRenderer createShader(
            final Context context, 
            final Size3D targetSize,
            final String shaderType, 
            final Size3D baseBitmap) {
            
            // A cycled name becomes its next variant, and other names pass through unchanged. For
            // "心境", four calls give MOODE_1, MOODE_2, MOODE_3, then MOODE_1 again.
            String presetType = this.resolvePreset(shaderType);
            // presetType is null only for a cycler with no values, since unknown names come back
            // unchanged; shaderType must be non-null because resolvePreset dereferences it.
            if (presetType != null) {
                switch (presetType) {
                    case "MOODE_1":
                        // The cycled variants switch on presetType, but every texture lookup below
                        // passes the original shaderType, such as 心境 for MOODE_3, not the variant
                        // name.
                        SingleShaderRenderer moode1Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/one_frag.glsl");
                        // Fixed output sizes like 750 by 1334 here ignore the input size; the
                        // single-pass variants get targetSize as their texture.
                        moode1Renderer.setOutputSize(new Size(750, 1334));
                        moode1Renderer.setTexture(targetSize);
                        return moode1Renderer;
                        
                    case "MOODE_2":
                        SingleShaderRenderer moode2Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/photo_frame_frag.glsl");
                        // The output size is computed from each input size through fitSize; with a
                        // null baseBitmap the renderer is returned with no texture set.
                        moode2Renderer.setOutputSizeProvider(origSize -> fitSize((Size3D) origSize));
                        if (baseBitmap != null) {
                            moode2Renderer.setTexture(baseBitmap);
                        }
                        return moode2Renderer;
                        
                    case "MOODE_3":
                        MultiTextureFilter moode3Filter = new MoodeFilter(
                            context, "shader/four_vert.glsl", "shader/moode_frag.glsl");
                        TextureHelper shaderUtil = TextureHelper.INSTANCE;
                        FilterChecker.Companion checker = FilterChecker.checker;
                        // Both textures are loaded even when baseBitmap is null; in that case
                        // initWithTextures is skipped and the filter is returned uninitialised.
                        Size3D moodeBg = shaderUtil.loadTexture(context, checker.firstTextureId(shaderType));
                        Size3D moodeOverlay = shaderUtil.loadTexture(context, checker.thirdTextureId(shaderType));
                        if (baseBitmap != null) {
                            moode3Filter.initWithTextures(targetSize, moodeBg, baseBitmap, moodeOverlay);
                        }
                        return moode3Filter;
                        
                    case "VARIOUS_1":
                        SingleShaderRenderer various1Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/one_frag.glsl");
                        // defaultSize ignores its argument, so this variant always outputs 974 by
                        // 1500.
                        various1Renderer.setOutputSizeProvider(origSize -> defaultSize((Size3D) origSize));
                        various1Renderer.setTexture(targetSize);
                        return various1Renderer;
                        
                    case "VARIOUS_2":
                        MultiTextureFilter variousFilter = new LastPageRequest(
                            context, "shader/three_vert.glsl", "shader/various_frag.glsl");
                        TextureHelper su = TextureHelper.INSTANCE;
                        FilterChecker.Companion fc = FilterChecker.checker;
                        Size3D vMask = su.loadTexture(context, fc.firstTextureId(shaderType));
                        Size3D vBgSize = su.loadTexture(context, fc.thirdTextureId(shaderType));
                        if (baseBitmap != null) {
                            // The argument order differs from MOODE_3: the third-id texture comes
                            // first and targetSize is not passed.
                            variousFilter.initWithTextures(vBgSize, vMask, baseBitmap);
                        }
                        return variousFilter;
                        
                    case "STORY_1":
                        SingleShaderRenderer story1Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/one_frag.glsl");
                        story1Renderer.setOutputSize(new Size(750, 1000));
                        story1Renderer.setTexture(targetSize);
                        return story1Renderer;
                        
                    case "STORY_2":
                        MultiTextureFilter storyFilter = new LastPageRequest(
                            context, "shader/five_vert.glsl", "shader/story_frag.glsl");
                        TextureHelper su2 = TextureHelper.INSTANCE;
                        FilterChecker.Companion fc2 = FilterChecker.checker;
                        Size3D sMask = su2.loadTexture(context, fc2.firstTextureId(shaderType));
                        Size3D sTexture = su2.loadTexture(context, fc2.secondTextureId(shaderType));
                        Size3D sBg = su2.loadTexture(context, fc2.thirdTextureId(shaderType));
                        if (baseBitmap != null) {
                            // Five inputs, in this order: targetSize, first-id texture,
                            // baseBitmap, second-id texture, third-id texture.
                            storyFilter.initWithTextures(targetSize, sMask, baseBitmap, sTexture, sBg);
                        }
                        return storyFilter;
                        
                    case "MULTI_SCALE":
                        // MULTI_SCALE and the names below are not keys of presets, so they reach
                        // the switch unchanged; this one sets no output size.
                        GlRenderer multiScaleRenderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/multi_scale_frag.glsl");
                        multiScaleRenderer.setTexture(targetSize);
                        return multiScaleRenderer;
                        
                    case "TAILOR_1":
                        TailorShaderRenderer tailor1Renderer = new TailorShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/one_frag.glsl");
                        tailor1Renderer.setOutputSize(new Size(450, 800));
                        tailor1Renderer.setTexture(targetSize);
                        return tailor1Renderer;
                        
                    case "TAILOR_2":
                        GlRenderer tailor2Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/clone_frag.glsl");
                        if (baseBitmap != null) {
                            // No output size is set, and with a null baseBitmap no texture either.
                            tailor2Renderer.setTexture(baseBitmap);
                        }
                        return tailor2Renderer;
                        
                    case "COLUMNS_1":
                        SingleShaderRenderer columns1Renderer = new SingleShaderRenderer(
                            context, "shader/one_vert.glsl", "shader/one_frag.glsl");
                        columns1Renderer.setOutputSize(new Size(600, 800));
                        columns1Renderer.setTexture(targetSize);
                        return columns1Renderer;
                        
                    case "COLUMNS_2":
                        // Same 450 by 800 output as TAILOR_1, but from a QuadRenderer with the
                        // base texture instead of targetSize.
                        QuadRenderer columns2Renderer = new QuadRenderer(
                            context, "shader/one_vert.glsl", "shader/colums_frag.glsl");
                        columns2Renderer.setOutputSize(new Size(450, 800));
                        if (baseBitmap != null) {
                            columns2Renderer.setTexture(baseBitmap);
                        }
                        return columns2Renderer;
                        
                    case "慵懒": // 慵懒
                        LangRatioFilter langRatioFilter = new LangRatioFilter(
                            context, "shader/five_vert.glsl", "shader/languid_frag.glsl");
                        TextureHelper su3 = TextureHelper.INSTANCE;
                        FilterChecker.Companion fc3 = FilterChecker.checker;
                        // targetSize fills both the first and third slots, and initialisation runs
                        // without any baseBitmap check.
                        langRatioFilter.initWithTextures(
                                targetSize,
                                su3.loadTexture(context, fc3.firstTextureId(shaderType)), targetSize,
                                su3.loadTexture(context, fc3.secondTextureId(shaderType)),
                                su3.loadTexture(context, fc3.thirdTextureId(shaderType))
                        );
                        return langRatioFilter;
                        
                    case "俏皮":
                    case "白茶": // 白茶
                    case "青春": // 青春
                        // These three names and 微光 below build identical filters; only the
                        // shaderType passed to the texture id lookups differs.
                        MaskFilter youthMaskFilter = new MaskFilter(
                            context, "shader/three_vert.glsl", "shader/color_mask_frag.glsl");
                        FilterChecker.Companion checker2 = FilterChecker.checker;
                        // The colour and mask textures are set by id before applyTextures is
                        // called with targetSize.
                        youthMaskFilter.withColorTexture(checker2.firstTextureId(shaderType))
                                      .withMaskTexture(checker2.thirdTextureId(shaderType))
                                      .applyTextures(targetSize);
                        return youthMaskFilter;
                        
                    case "微光": // 微光
                        MaskFilter lightMaskFilter = new MaskFilter(
                            context, "shader/three_vert.glsl", "shader/color_mask_frag.glsl");
                        FilterChecker.Companion checker3 = FilterChecker.checker;
                        lightMaskFilter.withColorTexture(checker3.firstTextureId(shaderType))
                                      .withMaskTexture(checker3.thirdTextureId(shaderType))
                                      .applyTextures(targetSize);
                        return lightMaskFilter;
                        
                    // Unknown names, and a null from a cycle with no values, end in a null return.
                    default:
                        break;
                }
            }
    
            return null;
        }
    
        /**
         * 根据原始尺寸计算适合的目标尺寸（保持比例）
         * @param origSize 原始尺寸
         * @return 返回适合的目标尺寸
         */
        public static Size fitSize(Size3D origSize) {
            // Throws NullPointerException for a null origSize.
            origSize.getClass();
            
            // Width is read from getHeight and height from getDepth.
            int width = origSize.getHeight(),
                height = origSize.getDepth();
            
            float widthF = width;
            float padding = 0.15F * widthF;
            float heightF = height;
            // The longer side shrinks until the aspect is ratioTarget, truncated to int, and the
            // shorter side stays. For 2000 by 1000, padding is 300 and ratioTarget is 2000/1150,
            // about 1.739, so width becomes 1739. For 1000 by 2000 it is about 0.541 and height
            // becomes 1850. A square is unchanged.
            float ratioTarget = (widthF * 0.85F + padding) / (0.85F * heightF + padding);
            
            if (widthF / heightF > ratioTarget) {
                width = (int) (heightF * ratioTarget);
            } else {
                height = (int) (widthF / ratioTarget);
            }
            
            return new Size(width, height);
        }
        
        /**
         * 获取默认尺寸
         * @param origSize 原始尺寸
         * @return 返回默认尺寸
         */
        public static Size defaultSize(Size3D origSize) {
            origSize.getClass();
            // The argument is only null-checked; the size is constant.
            return new Size(974, 1500);
        }
        
        /**
         * 解析配置名称，选择预设值
         * @param name 配置名称
         * @return 返回解析后的预设值
         */
        public final String resolvePreset(String name) {
            name.getClass();
            // Names without a cycler are returned unchanged, so direct names like 慵懒 work; a
            // cycled name advances the shared cycler on every call.
            if (getPresets().get(name) == null) {
                return name;
            } else {
                Object preset = getPresets().get(name);
                preset.getClass();
                return ((PresetCycler) preset).nextValue();
            }
        }
        
        /**
         * 检查配置是否有预设值可用
         * @param name 配置名称
         * @return 返回是否有预设值
         */
        public final boolean hasPresetValues(String name) {
            name.getClass();
            // Returns false for names without a cycler; for cycled names the hasNext call can
            // rewind the cycler as a side effect.
            if (getPresets().get(name) == null) {
                return false;
            } else {
                Object preset = getPresets().get(name);
                preset.getClass();
                return ((PresetCycler) preset).hasNext();
            }
        }
        
        /**
         * 获取预设配置映射
         * @return 返回预设配置映射
         */
        public final Map getPresets() {
            // This is the same static map that ShaderPresets.getPresets returns, so every factory
            // shares it.
            return ShaderPresets.getPresets();
        }
    }
}
