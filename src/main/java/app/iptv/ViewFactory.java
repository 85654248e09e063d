/*
 * Shared helpers for building views in code: a dark colour palette, dp-to-pixel conversion,
 * labels, rounded backgrounds, a focus style and a coloured initials badge. categoryNames maps
 * category keys, and every genre key that ChannelMetadata.detectGenres can produce, to Spanish
 * display names. createInitialsBadge derives both its text and its gradient from the name alone,
 * so the same name always gives the same badge.
 */
package app.iptv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

public abstract class ViewFactory {
    public static final int colorBackground = Color.parseColor("#0B0D12");
    public static final int colorSurface = Color.parseColor("#12151D");
    public static final int colorCard = Color.parseColor("#1A1F2B");
    public static final int colorMuted = Color.parseColor("#8B93A7");
    public static final int colorAccent = Color.parseColor("#2F7BFF");
    public static final int colorText = Color.parseColor("#F2F4F8");

    public static final int dpToPx(Context context, int i) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, and the cast truncates: 20dp at density 1.5 gives
        // 30px.
        return (int) TypedValue.applyDimension(1, i, context.getResources().getDisplayMetrics());
    }

    /**
     * i2 is a default-argument mask. Bit 4 replaces the colour with colorText, and bit 8 forces
     * bold off; pass 0 to keep the given values. Labels wrap to at most two lines and end with an
     * ellipsis.
     */
    public static TextView createLabel(Context context, String str, float f, int i, boolean z, int i2) {
        if ((i2 & 4) != 0) {
            i = colorText;
        }
        if ((i2 & 8) != 0) {
            z = false;
        }
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(f);
        textView.setTextColor(i);
        if (z) {
            // Style 1 is Typeface.BOLD, applied over the current typeface.
            textView.setTypeface(textView.getTypeface(), 1);
        }
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * f is the corner radius in pixels, and i is the fill colour.
     */
    public static final GradientDrawable createRoundedBackground(float f, int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(f);
        return gradientDrawable;
    }

    public static final void applyFocusStyle(View view) {
        // Focusable and clickable are set before the focus listener is attached, because a view
        // that cannot take focus never fires it.
        view.setFocusable(true);
        view.setClickable(true);
        view.setBackgroundResource(2131034192);
        view.setOnFocusChangeListener(new FocusScaleListener(1));
    }

    public static final TextView createInitialsBadge(Context context, String name, float f) {
        // The lazy .*? removes each bracketed part separately: "Canal Sur (HD) [ES]" becomes
        // "Canal Sur".
        Pattern bracketPattern = Pattern.compile("[(\\[].*?[)\\]]");
        String strReplaceAll = bracketPattern.matcher(name).replaceAll("");
        String trimmed = StringsKt.trim(strReplaceAll).toString();
        Pattern whitespacePattern = Pattern.compile("\\s+");
        Matcher matcher = whitespacePattern.matcher(trimmed);
        Iterable words;
        // With no whitespace, the whole trimmed text is a single word. Otherwise the text is split
        // at each whitespace run.
        if (!matcher.find()) {
            words = CollectionsKt.listOf(trimmed.toString());
        } else {
            ArrayList parts = new ArrayList(10);
            int start = 0;
            do {
                parts.add(trimmed.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(trimmed.subSequence(start, trimmed.length()).toString());
            words = parts;
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : words) {
            // Drops empty pieces, such as the one left when the name was only brackets.
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        String initials;
        // Two or more words take the first letter of each of the first two ("Canal Sur" → "CS").
        // One word takes up to two characters ("Antena" → "AN"). Nothing left gives "?".
        if (arrayList.size() > 1) {
            initials = ((String) arrayList.get(0)).charAt(0) + "" + ((String) arrayList.get(1)).charAt(0);
        } else {
            String first = (String) CollectionsKt.firstOrNull(arrayList);
            initials = first != null ? StringsKt.take(first, 2) : "?";
        }
        String upperCase = initials.toUpperCase(Locale.ROOT);
        // Stable hue derived from the full name
        int iCharAt = 0;
        for (int i = 0; i < name.length(); i++) {
            // The value is reduced mod 360 at every step, so it stays a hue in [0, 360) and never
            // overflows. The original name, brackets included, feeds the hash.
            iCharAt = (name.charAt(i) + (iCharAt * 31)) % 360;
        }
        float f2 = iCharAt;
        TextView textView = new TextView(context);
        textView.setText(upperCase);
        textView.setTextSize(f);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(textView.getTypeface(), 1);
        // The gradient runs from the hue at saturation 0.55 and value 0.45 to a darker shade 40
        // degrees further round, wrapped by % 360.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.HSVToColor(new float[]{f2, 0.55f, 0.45f}), Color.HSVToColor(new float[]{(f2 + 40) % 360, 0.6f, 0.25f})});
        gradientDrawable.setCornerRadius(12.0f);
        textView.setBackground(gradientDrawable);
        return textView;
    }

    /**
     * An unknown key returns null from get, so callers need their own fallback.
     */
    public static final Map categoryNames = MapsKt.mapOf(new Pair("general", "Generalista"), new Pair("news", "Noticias"), new Pair("sports", "Deportes"), new Pair("kids", "Infantil"), new Pair("movies", "Cine"), new Pair("series", "Series"), new Pair("music", "Música"), new Pair("documentary", "Documentales"), new Pair("entertainment", "Entretenimiento"), new Pair("culture", "Cultura"), new Pair("education", "Educación"), new Pair("religious", "Religión"), new Pair("lifestyle", "Estilo de vida"), new Pair("cooking", "Cocina"), new Pair("travel", "Viajes"), new Pair("outdoor", "Naturaleza"), new Pair("business", "Economía"), new Pair("comedy", "Humor"), new Pair("classic", "Clásicos"), new Pair("animation", "Animación"), new Pair("family", "Familia"), new Pair("science", "Ciencia"), new Pair("legislative", "Instituciones"), new Pair("weather", "El tiempo"), new Pair("auto", "Motor"), new Pair("shop", "Teletienda"), new Pair("relax", "Relax"), new Pair("public", "Televisión pública"), new Pair("regional", "Autonómicas"), new Pair("events", "Eventos"), new Pair("other", "Otros"), new Pair("action", "Acción"), new Pair("adventure", "Aventura"), new Pair("anime", "Anime"), new Pair("crime", "Crimen"), new Pair("drama", "Drama"), new Pair("fantasy", "Fantasía"), new Pair("scifi", "Ciencia ficción"), new Pair("horror", "Terror"), new Pair("thriller", "Suspense"), new Pair("mystery", "Misterio"), new Pair("romance", "Romance"), new Pair("war", "Bélica"), new Pair("history", "Historia"), new Pair("western", "Western"), new Pair("christmas", "Navidad"));
}
