/*
 * Gathers three unrelated groups of shared values and one encryption routine in a companion, with
 * a cache factory method on the instance. The integer arrays list view attribute ids from the
 * platform and from library R classes, grouped by widget. The named markers and the two boxed
 * booleans are single instances created once when the companion loads. encryptAesCbc takes
 * plaintext and a key, draws a random IV, and encrypts with AES in CBC mode with PKCS5 padding. It
 * returns the IV followed by the ciphertext. The only shared state is these companion values;
 * encryptAesCbc keeps nothing between calls.
 */
package app.util2

import app.cache.CacheFactory
import app.coroutines.BoxedBoolean
import app.services.Symbol
import app.util3.AppHelper
import com.bytedance.sdk.openadsdk.R
import com.huawei.hms.videoeditor.event.log.LogUtil
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Implements CacheFactory so an instance can hand out caches; the constants and encryptAesCbc live
 * in the companion and need no instance.
 */
class CipherUtil : CacheFactory {

    /**
     * Each call builds a new, empty ConcurrentHashMap, so caches from separate calls never share
     * entries; like any ConcurrentHashMap it allows concurrent access but rejects null keys and
     * values with a NullPointerException.
     */
    override fun createCache(): Any = ConcurrentHashMap<Any, Any>()

    companion object {

        // Scroll flags and scroll interpolator; in this and every array below, the position of
        // each id is what an index-based reader relies on, so inserting or reordering entries
        // shifts every later position.
        @JvmField
        val layoutScrollAttrs = intArrayOf(
            R.attr.layout_scrollFlags,
            R.attr.layout_scrollInterpolator
        )

        // Bottom-sheet options: width, elevation, tint, drag and expansion behavior, system-window
        // padding and shape; one entry is a raw integer rather than an R reference, so
        // regenerating resources does not update it.
        @JvmField
        val bottomSheetAttrs = intArrayOf(
            android.R.attr.maxWidth,
            android.R.attr.elevation,
            com.umeng.cconfig.R.attr.backgroundTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.behavior_draggable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.behavior_expandedOffset,
            R.attr.behavior_fitToContents,
            com.huawei.hms.videoeditor.screenrecord.R.attr.behavior_halfExpandedRatio,
            R.attr.behavior_hideable,
            R.attr.behavior_peekHeight,
            com.huawei.hms.videoeditor.screenrecord.R.attr.behavior_saveFlags,
            R.attr.behavior_skipCollapsed,
            com.huawei.hms.videoeditor.screenrecord.R.attr.gestureInsetBottomIgnored,
            com.huawei.hms.videoeditor.screenrecord.R.attr.paddingBottomSystemWindowInsets,
            com.huawei.hms.videoeditor.screenrecord.R.attr.paddingLeftSystemWindowInsets,
            com.huawei.hms.videoeditor.screenrecord.R.attr.paddingRightSystemWindowInsets,
            2130903750,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearanceOverlay
        )

        // The largest group, 42 entries: text styling, checked, chip, close and plain icons with
        // their sizes, tints and paddings, stroke, ripple, motion specs and shape overlays.
        @JvmField
        val chipAttrs = intArrayOf(
            android.R.attr.textAppearance,
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.ellipsize,
            android.R.attr.maxWidth,
            android.R.attr.text,
            android.R.attr.checkable,
            R.attr.checkedIcon,
            R.attr.checkedIconEnabled,
            com.huawei.hms.videoeditor.screenrecord.R.attr.checkedIconTint,
            R.attr.checkedIconVisible,
            R.attr.chipBackgroundColor,
            R.attr.chipCornerRadius,
            R.attr.chipEndPadding,
            R.attr.chipIcon,
            R.attr.chipIconEnabled,
            R.attr.chipIconSize,
            R.attr.chipIconTint,
            R.attr.chipIconVisible,
            R.attr.chipMinHeight,
            com.huawei.hms.videoeditor.screenrecord.R.attr.chipMinTouchTargetSize,
            R.attr.chipStartPadding,
            R.attr.chipStrokeColor,
            R.attr.chipStrokeWidth,
            com.huawei.hms.videoeditor.screenrecord.R.attr.chipSurfaceColor,
            com.umeng.cconfig.R.attr.closeIcon,
            R.attr.closeIconEnabled,
            R.attr.closeIconEndPadding,
            R.attr.closeIconSize,
            R.attr.closeIconStartPadding,
            R.attr.closeIconTint,
            R.attr.closeIconVisible,
            com.huawei.hms.videoeditor.screenrecord.R.attr.ensureMinTouchTargetSize,
            R.attr.hideMotionSpec,
            R.attr.iconEndPadding,
            R.attr.iconStartPadding,
            R.attr.rippleColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearanceOverlay,
            R.attr.showMotionSpec,
            R.attr.textEndPadding,
            R.attr.textStartPadding
        )

        // Group-level chip options: which chip is checked, spacing overall and per axis, and
        // single-line and selection rules.
        @JvmField
        val chipGroupAttrs = intArrayOf(
            R.attr.checkedChip,
            R.attr.chipSpacing,
            R.attr.chipSpacingHorizontal,
            R.attr.chipSpacingVertical,
            com.huawei.hms.videoeditor.screenrecord.R.attr.selectionRequired,
            R.attr.singleLine,
            R.attr.singleSelection
        )

        // Colors for a clock face background and for its number text.
        @JvmField
        val clockFaceAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.clockFaceBackgroundColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.clockNumberTextColor
        )

        // Hand color, circle radius and selector size; materialCircleRadius is also the sole entry
        // of circleRadiusAttrs.
        @JvmField
        val clockAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.clockHandColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.materialCircleRadius,
            com.huawei.hms.videoeditor.screenrecord.R.attr.selectorSize
        )

        // Auto-hide and auto-shrink flags for a floating action button behavior;
        // singleAutoHideAttrs holds the first of these alone.
        @JvmField
        val floatingActionButtonAttrs = intArrayOf(
            R.attr.behavior_autoHide,
            com.huawei.hms.videoeditor.screenrecord.R.attr.behavior_autoShrink
        )

        // One-element array, so the auto-hide id sits at position 0 here but at the same position
        // in floatingActionButtonAttrs too.
        @JvmField
        val singleAutoHideAttrs = intArrayOf(R.attr.behavior_autoHide)

        // Item spacing first and line spacing second.
        @JvmField
        val itemSpacingAttrs = intArrayOf(
            R.attr.itemSpacing,
            R.attr.lineSpacing
        )

        // Foreground drawable, its gravity and whether it sits inside padding; the first two are
        // platform ids, the third a library one.
        @JvmField
        val foregroundAttrs = intArrayOf(
            android.R.attr.foreground,
            android.R.attr.foregroundGravity,
            R.attr.foregroundInsidePadding
        )

        // Only the platform inputType id, in a one-element array.
        @JvmField
        val inputTypeAttrs = intArrayOf(android.R.attr.inputType)

        // Material button options, 21 entries: platform background, the four insets and checkable
        // first, then library tint, corner, icon, ripple, shape and stroke ids.
        @JvmField
        val materialButtonAttrs = intArrayOf(
            android.R.attr.background,
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            android.R.attr.checkable,
            com.umeng.cconfig.R.attr.backgroundTint,
            com.umeng.cconfig.R.attr.backgroundTintMode,
            R.attr.cornerRadius,
            com.umeng.cconfig.R.attr.elevation,
            com.umeng.cconfig.R.attr.icon,
            R.attr.iconGravity,
            R.attr.iconPadding,
            R.attr.iconSize,
            com.umeng.cconfig.R.attr.iconTint,
            com.umeng.cconfig.R.attr.iconTintMode,
            R.attr.rippleColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearanceOverlay,
            R.attr.strokeColor,
            R.attr.strokeWidth
        )

        // Checked button id plus selection-required and single-selection rules for a toggle group.
        @JvmField
        val materialButtonToggleGroupAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.checkedButton,
            com.huawei.hms.videoeditor.screenrecord.R.attr.selectionRequired,
            R.attr.singleSelection
        )

        // Fullscreen window flag, then styles for day cells (invalid, selected, plain, today) and
        // year cells (selected, plain, today), with nested scrolling and range fill color between
        // them.
        @JvmField
        val calendarAttrs = intArrayOf(
            android.R.attr.windowFullscreen,
            com.huawei.hms.videoeditor.screenrecord.R.attr.dayInvalidStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.daySelectedStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.dayStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.dayTodayStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.nestedScrollable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.rangeFillColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.yearSelectedStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.yearStyle,
            com.huawei.hms.videoeditor.screenrecord.R.attr.yearTodayStyle
        )

        // Four platform insets, then item fill, shape, stroke and text color ids.
        @JvmField
        val menuItemAttrs = intArrayOf(
            android.R.attr.insetLeft,
            android.R.attr.insetRight,
            android.R.attr.insetTop,
            android.R.attr.insetBottom,
            com.huawei.hms.videoeditor.screenrecord.R.attr.itemFillColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.itemShapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.itemShapeAppearanceOverlay,
            com.huawei.hms.videoeditor.screenrecord.R.attr.itemStrokeColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.itemStrokeWidth,
            R.attr.itemTextColor
        )

        // Button tint and the material-theme-colors switch; radioButtonAttrs holds the same two
        // ids in the same order but is a separate array object.
        @JvmField
        val compoundButtonAttrs = intArrayOf(
            com.umeng.cconfig.R.attr.buttonTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.useMaterialThemeColors
        )

        // A distinct array from compoundButtonAttrs, so a reference comparison between the two is
        // false even though their contents match.
        @JvmField
        val radioButtonAttrs = intArrayOf(
            com.umeng.cconfig.R.attr.buttonTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.useMaterialThemeColors
        )

        // Only shape appearance and its overlay, the same pair that ends several larger arrays
        // above.
        @JvmField
        val shapeAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearanceOverlay
        )

        // Letter spacing plus two lineHeight ids, one from the platform and one from a library R
        // class; they live in different namespaces, so both are listed.
        @JvmField
        val letterSpacingTextAttrs = intArrayOf(
            android.R.attr.letterSpacing,
            android.R.attr.lineHeight,
            com.umeng.cconfig.R.attr.lineHeight
        )

        // The same two lineHeight ids as letterSpacingTextAttrs, led by textAppearance instead of
        // letterSpacing.
        @JvmField
        val textAppearanceLineAttrs = intArrayOf(
            android.R.attr.textAppearance,
            android.R.attr.lineHeight,
            com.umeng.cconfig.R.attr.lineHeight
        )

        // Navigation icon tint followed by two raw integer ids that come from no R reference.
        @JvmField
        val navigationAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.navigationIconTint,
            2130903881,
            2130903989
        )

        @JvmField
        val circleRadiusAttrs = intArrayOf(com.huawei.hms.videoeditor.screenrecord.R.attr.materialCircleRadius)

        @JvmField
        val overlapBehaviorAttrs = intArrayOf(R.attr.behavior_overlapTop)

        // Corner family and corner size, each first as one value for all corners and then per
        // corner: bottom-left, bottom-right, top-left, top-right.
        @JvmField
        val shapeCornerAttrs = intArrayOf(
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerFamily,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerFamilyBottomLeft,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerFamilyBottomRight,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerFamilyTopLeft,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerFamilyTopRight,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerSize,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerSizeBottomLeft,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerSizeBottomRight,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerSizeTopLeft,
            com.huawei.hms.videoeditor.screenrecord.R.attr.cornerSizeTopRight
        )

        // Snackbar options: maximum width, action text and overlay alpha, animation mode,
        // background tint and tint mode, elevation and the widest inline action.
        @JvmField
        val snackbarAttrs = intArrayOf(
            android.R.attr.maxWidth,
            com.huawei.hms.videoeditor.screenrecord.R.attr.actionTextColorAlpha,
            com.huawei.hms.videoeditor.screenrecord.R.attr.animationMode,
            com.huawei.hms.videoeditor.screenrecord.R.attr.backgroundOverlayColorAlpha,
            com.umeng.cconfig.R.attr.backgroundTint,
            com.umeng.cconfig.R.attr.backgroundTintMode,
            com.umeng.cconfig.R.attr.elevation,
            R.attr.maxActionInlineWidth
        )

        // Text styling: twelve platform ids from textSize to textFontWeight, then a library
        // fontFamily, font variation settings, all-caps and locale; fontFamily thus appears twice
        // under different namespaces.
        @JvmField
        val textAttrs = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            android.R.attr.fontFamily,
            android.R.attr.textFontWeight,
            com.umeng.cconfig.R.attr.fontFamily,
            com.umeng.cconfig.R.attr.fontVariationSettings,
            com.umeng.cconfig.R.attr.textAllCaps,
            com.huawei.hms.videoeditor.screenrecord.R.attr.textLocale
        )

        @JvmField
        val textInputLayoutAttrs = intArrayOf(com.huawei.hms.videoeditor.screenrecord.R.attr.textInputLayoutFocusedRectEnabled)

        // Text input layout options: five platform entries (enabled, hint color, max and min
        // width, hint), then box, counter, end icon, error, helper, hint, password toggle,
        // placeholder, prefix, shape, start icon and suffix ids, each group kept together.
        @JvmField
        val textInputAttrs = intArrayOf(
            android.R.attr.enabled,
            android.R.attr.textColorHint,
            android.R.attr.maxWidth,
            android.R.attr.minWidth,
            android.R.attr.hint,
            R.attr.boxBackgroundColor,
            R.attr.boxBackgroundMode,
            R.attr.boxCollapsedPaddingTop,
            R.attr.boxCornerRadiusBottomEnd,
            R.attr.boxCornerRadiusBottomStart,
            R.attr.boxCornerRadiusTopEnd,
            R.attr.boxCornerRadiusTopStart,
            R.attr.boxStrokeColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.boxStrokeErrorColor,
            R.attr.boxStrokeWidth,
            com.huawei.hms.videoeditor.screenrecord.R.attr.boxStrokeWidthFocused,
            R.attr.counterEnabled,
            R.attr.counterMaxLength,
            R.attr.counterOverflowTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.counterOverflowTextColor,
            R.attr.counterTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.counterTextColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconCheckable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconContentDescription,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconDrawable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconMode,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.endIconTintMode,
            com.huawei.hms.videoeditor.screenrecord.R.attr.errorContentDescription,
            R.attr.errorEnabled,
            com.huawei.hms.videoeditor.screenrecord.R.attr.errorIconDrawable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.errorIconTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.errorIconTintMode,
            R.attr.errorTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.errorTextColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.expandedHintEnabled,
            R.attr.helperText,
            R.attr.helperTextEnabled,
            R.attr.helperTextTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.helperTextTextColor,
            R.attr.hintAnimationEnabled,
            R.attr.hintEnabled,
            R.attr.hintTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.hintTextColor,
            R.attr.passwordToggleContentDescription,
            R.attr.passwordToggleDrawable,
            R.attr.passwordToggleEnabled,
            R.attr.passwordToggleTint,
            R.attr.passwordToggleTintMode,
            com.huawei.hms.videoeditor.screenrecord.R.attr.placeholderText,
            com.huawei.hms.videoeditor.screenrecord.R.attr.placeholderTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.placeholderTextColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.prefixText,
            com.huawei.hms.videoeditor.screenrecord.R.attr.prefixTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.prefixTextColor,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.shapeAppearanceOverlay,
            com.huawei.hms.videoeditor.screenrecord.R.attr.startIconCheckable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.startIconContentDescription,
            com.huawei.hms.videoeditor.screenrecord.R.attr.startIconDrawable,
            com.huawei.hms.videoeditor.screenrecord.R.attr.startIconTint,
            com.huawei.hms.videoeditor.screenrecord.R.attr.startIconTintMode,
            com.huawei.hms.videoeditor.screenrecord.R.attr.suffixText,
            com.huawei.hms.videoeditor.screenrecord.R.attr.suffixTextAppearance,
            com.huawei.hms.videoeditor.screenrecord.R.attr.suffixTextColor
        )

        // textAppearance plus the two enforce flags for the material theme and the text
        // appearance.
        @JvmField
        val materialThemeTextAttrs = intArrayOf(
            android.R.attr.textAppearance,
            R.attr.enforceMaterialTheme,
            R.attr.enforceTextAppearance
        )

        // Each marker is one instance created when the companion loads and is built from a fixed
        // name string.
        @JvmField
        val COMPLETING_ALREADY = Symbol("COMPLETING_ALREADY")
        @JvmField
        val COMPLETING_WAITING_CHILDREN = Symbol("COMPLETING_WAITING_CHILDREN")
        @JvmField
        val COMPLETING_RETRY = Symbol("COMPLETING_RETRY")
        @JvmField
        val TOO_LATE_TO_CANCEL = Symbol("TOO_LATE_TO_CANCEL")

        @JvmField
        val CONDITION_FALSE = Symbol("CONDITION_FALSE")

        // The field is named sealedState but its Symbol is built with SEALED, so a text search by
        // one name does not find the other.
        @JvmField
        val sealedState = Symbol("SEALED")

        // Two shared BoxedBoolean instances, false and true, created once in the companion.
        @JvmField
        val falseBoxed = BoxedBoolean(false)
        @JvmField
        val trueBoxed = BoxedBoolean(true)

        // AES 算法 CBC 加密 + IV
        @JvmStatic
        fun encryptAesCbc(`object`: ByteArray?, pass: ByteArray): ByteArray {
            // Stays empty unless doFinal succeeds, so every failure path, whether rejected
            // parameters or a caught exception, ends with a result that is only the IV.
            var cipherText = ByteArray(0)
            // 生成16字节的IV
            val iv = AppHelper.randomBytes(16)
            // Rejects null or empty plaintext, keys shorter than 16 bytes and an IV shorter than
            // 16 bytes by logging, not throwing, so callers must check the result length. This
            // check also keeps SecretKeySpec, built outside the try, from seeing an empty key.
            // Keys of 24 or 32 bytes give AES-192 or AES-256; a 20-byte key passes here but fails
            // in init with InvalidKeyException.
            if (`object` == null || `object`.size < 1 || pass.size < 16 || iv.size < 16) {
                LogUtil.e("AesCbc", "cbc encrypt param is not right")
            } else {
                // 初始化
                val secretKey = SecretKeySpec(pass, "AES")
                var cipher: Cipher? = null
                try {

                    // 加密
                    cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                    // CBC needs the IV at init; with a fresh random IV per call, encrypting the
                    // same plaintext with the same key twice gives different ciphertexts.
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))
                    // PKCS5 padding always adds 1 to 16 bytes, so the ciphertext is the plaintext
                    // length rounded up to the next multiple of 16: 20 bytes give 32, and exactly
                    // 16 bytes also give 32.
                    cipherText = cipher.doFinal(`object`)
                } catch (e: NoSuchAlgorithmException) {
                    LogUtil.e("AesCbc", "NoSuchAlgorithmException: ${e.message}")
                } catch (e: NoSuchPaddingException) {
                    LogUtil.e("AesCbc", "NoSuchPaddingException: ${e.message}")
                } catch (e: InvalidKeyException) {
                    LogUtil.e("AesCbc", "InvalidKeyException: ${e.message}")
                } catch (e: InvalidAlgorithmParameterException) {
                    LogUtil.e("AesCbc", "InvalidAlgorithmParameterException: ${e.message}")
                } catch (e: IllegalBlockSizeException) {
                    LogUtil.e("AesCbc", "IllegalBlockSizeException: ${e.message}")
                } catch (e: BadPaddingException) {
                    LogUtil.e("AesCbc", "BadPaddingException: ${e.message}")
                }
            }

            // 将IV添加到密文的开头
            val result = ByteArray(iv.size + cipherText.size)
            // Layout is IV then ciphertext: a 20-byte plaintext with a 16-byte IV gives 16 + 32 =
            // 48 bytes, while any failure gives 16 + 0 = 16; a decryptor takes the first 16 bytes
            // as the IV and the rest as ciphertext.
            System.arraycopy(iv, 0, result, 0, iv.size)
            System.arraycopy(cipherText, 0, result, iv.size, cipherText.size)
            return result
        }
    }
}
