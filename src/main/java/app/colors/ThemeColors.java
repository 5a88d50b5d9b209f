package app.colors;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Utility class para resolver cores de atributos de tema e combinar cores.
 */
public class ThemeColors {
    
    // =========================================================================
    // MÉTODOS PÚBLICOS - API Principal
    // =========================================================================
    
    /**
     * Resolve uma cor a partir de um atributo de tema.
     * 
     * @param context Context com o tema ativo
     * @param attrResId Resource ID do atributo
     * @param fallbackColor Cor de fallback caso o atributo não seja encontrado
     * @return Cor resolvida ou fallback
     */
    @ColorInt
    public static int getThemeColor(@NonNull Context context, 
                                    @AttrRes int attrResId, 
                                    @ColorInt int fallbackColor) {
        // A null result means the attribute was not found in the theme, and the fallback is
        // returned.
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue != null) {
            return resolveColorValue(context, typedValue);
        }
        return fallbackColor;
    }
    
    /**
     * Resolve uma cor a partir de um atributo de tema via
     * {@link MaterialAttributes#resolveTypedValueOrThrow}.
     * 
     * @param context Context com o tema ativo
     * @param attrResId Resource ID do atributo
     * @param callerName Texto repassado a MaterialAttributes.resolveTypedValueOrThrow
     * @return Cor resolvida
     */
    @ColorInt
    public static int resolveThemeColor(Context context, 
                                        @AttrRes int attrResId, 
                                        String callerName) {
        // There is no null check here, and resolveColorValue needs a non-null TypedValue, so
        // resolveTypedValueOrThrow must return one.
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(context, attrResId, callerName);
        return resolveColorValue(context, typedValue);
    }
    
    /**
     * Resolve uma cor de um atributo em uma View específica.
     * 
     * @param view View com o tema aplicado
     * @param attrResId Resource ID do atributo
     * @return Cor resolvida
     */
    @ColorInt
    public static int resolveViewAttrColor(@NonNull View view, @AttrRes int attrResId) {
        // There is no fallback here: resolveColorValue needs a non-null result from
        // resolveTypedValueOrThrow.
        TypedValue typedValue = MaterialAttributes.resolveTypedValueOrThrow(view, attrResId);
        return resolveColorValue(view.getContext(), typedValue);
    }
    
    /**
     * Resolve uma cor de um atributo em uma View com fallback.
     * 
     * @param view View com o tema aplicado
     * @param attrResId Resource ID do atributo
     * @param fallbackColor Cor de fallback caso o atributo não seja encontrado
     * @return Cor resolvida ou fallback
     */
    @ColorInt
    public static int resolveViewAttrColorOrDefault(@NonNull View view, 
                                                    @AttrRes int attrResId, 
                                                    @ColorInt int fallbackColor) {
        // This goes through the view's context and MaterialAttributes.resolve, not the view form
        // of resolveTypedValueOrThrow as in resolveViewAttrColor.
        return getThemeColor(view.getContext(), attrResId, fallbackColor);
    }
    
    /**
     * Obtém ColorStateList de um atributo de tema.
     * 
     * @param context Context com o tema ativo
     * @param attrResId Resource ID do atributo
     * @return ColorStateList ou null se não encontrado
     */
    @Nullable
    public static ColorStateList getThemeColorStateList(@NonNull Context context, 
                                                         @AttrRes int attrResId) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        if (typedValue == null) return null;
        
        // A resource reference keeps the selector states. When there is no reference, a literal
        // colour of exactly 0 gives null rather than a transparent list.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColorStateList(context, typedValue.resourceId);
        } else if (typedValue.data != 0) {
            return ColorStateList.valueOf(typedValue.data);
        }
        
        return null;
    }
    
    /**
     * Verifica se uma cor é clara baseado na luminância.
     * 
     * @param color Cor a ser verificada
     * @return true se a cor for clara, false se for escura ou transparente
     */
    public static boolean isLight(@ColorInt int color) {
        // Luminance ignores alpha, so a transparent white such as 0x00FFFFFF still counts as
        // light. Only the exact value 0 is excluded, and the threshold is half of the 0 to 1
        // luminance range.
        return color != Color.TRANSPARENT && 
               ColorUtils.calculateLuminance(color) > 0.5;
    }
    
    /**
     * Faz blend de duas cores considerando alpha.
     * 
     * @param background Cor de fundo
     * @param foreground Cor de frente (pode ter alpha)
     * @return Cor resultante do blend
     */
    @ColorInt
    public static int blendColors(@ColorInt int background, @ColorInt int foreground) {
        // compositeColors takes the top colour first. Swapping the arguments would draw the
        // background over the foreground.
        return ColorUtils.compositeColors(foreground, background);
    }
    
    /**
     * Cria uma cor com alpha específico.
     * 
     * @param color Cor base
     * @param alpha Alpha de 0 a 255
     * @return Cor com o alpha aplicado
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // This scales the existing alpha instead of replacing it. Base alpha 128 with alpha 128
        // gives 128*128/255 = 64 after truncation. For an opaque colour the result equals alpha.
        int baseAlpha = Color.alpha(color);
        int newAlpha = (baseAlpha * alpha) / 255;
        return ColorUtils.setAlphaComponent(color, newAlpha);
    }
    
    /**
     * Interpola entre duas cores baseado em um fator.
     * 
     * @param color1 Cor inicial
     * @param color2 Cor final
     * @param factor Fator de interpolação (0.0 a 1.0)
     * @return Cor interpolada
     */
    @ColorInt
    public static int mixColors(@ColorInt int color1, 
                                 @ColorInt int color2, 
                                 @FloatRange(from = 0.0, to = 1.0) float factor) {
        // factor scales color2's alpha before compositing it over color1. With an opaque color2
        // and factor 0.25, the alpha is round(63.75) = 64. A factor of 0 returns color1 unchanged.
        int alpha2 = Math.round(Color.alpha(color2) * factor);
        int foreground = ColorUtils.setAlphaComponent(color2, alpha2);
        return blendColors(color1, foreground);
    }
    
    /**
     * Cria uma cor mixando atributos do tema.
     * 
     * @param view View com o tema aplicado
     * @param backgroundAttr Atributo para cor de fundo
     * @param overlayAttr Atributo para cor de overlay
     * @param factor Fator do overlay (0.0 a 1.0)
     * @return Cor resultante da mistura
     */
    @ColorInt
    public static int mixViewColors(@NonNull View view, 
                                     @AttrRes int backgroundAttr, 
                                     @AttrRes int overlayAttr, 
                                     @FloatRange(from = 0.0, to = 1.0) float factor) {
        // Both colours resolve without a fallback, so both attributes must exist on the view's
        // theme.
        int background = resolveViewAttrColor(view, backgroundAttr);
        int overlay = resolveViewAttrColor(view, overlayAttr);
        return mixColors(background, overlay, factor);
    }
    
    // =========================================================================
    // MÉTODOS PRIVADOS - Implementação
    // =========================================================================
    
    /**
     * Resolve o valor de cor de um TypedValue.
     */
    @ColorInt
    private static int resolveColorValue(@NonNull Context context, @NonNull TypedValue typedValue) {
        // A non-zero resourceId points at a colour resource, which is resolved through the context
        // so configuration qualifiers apply. Otherwise data holds the literal ARGB value.
        if (typedValue.resourceId != 0) {
            return ContextCompat.getColor(context, typedValue.resourceId);
        }
        return typedValue.data;
    }
}
