package app.iptv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ViewFactory {
    public static final int colorBackground = Color.parseColor("#0B0D12");
    public static final int colorSurface = Color.parseColor("#12151D");
    public static final int colorCard = Color.parseColor("#1A1F2B");
    public static final int colorMuted = Color.parseColor("#8B93A7");
    public static final int colorAccent = Color.parseColor("#2F7BFF");
    public static final int colorText = Color.parseColor("#F2F4F8");

    public static final int dpToPx(Context context, int i) {
        return (int) TypedValue.applyDimension(1, i, context.getResources().getDisplayMetrics());
    }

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
            textView.setTypeface(textView.getTypeface(), 1);
        }
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    public static final GradientDrawable createRoundedBackground(float f, int i) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i);
        gradientDrawable.setCornerRadius(f);
        return gradientDrawable;
    }

    public static final void applyFocusStyle(View view) {
        view.setFocusable(true);
        view.setClickable(true);
        view.setBackgroundResource(2131034192);
        view.setOnFocusChangeListener(new FocusScaleListener(1));
    }

    public static final TextView createInitialsBadge(Context context, String name, float f) {
        Pattern bracketPattern = Pattern.compile("[(\\[].*?[)\\]]");
        String strReplaceAll = bracketPattern.matcher(name).replaceAll("");
        String trimmed = W0.n_2.m0(strReplaceAll).toString();
        Pattern whitespacePattern = Pattern.compile("\\s+");
        W0.n_2.h0(0);
        Matcher matcher = whitespacePattern.matcher(trimmed);
        Iterable words;
        if (!matcher.find()) {
            words = android.support.v4.media.session.b_2.E(trimmed.toString());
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
            if (((String) obj).length() > 0) {
                arrayList.add(obj);
            }
        }
        String initials;
        if (arrayList.size() > 1) {
            initials = ((String) arrayList.get(0)).charAt(0) + "" + ((String) arrayList.get(1)).charAt(0);
        } else {
            String first = (String) G0.i_2.Y(arrayList);
            initials = first != null ? W0.n_2.l0(2, first) : "?";
        }
        String upperCase = initials.toUpperCase(Locale.ROOT);
        // Stable hue derived from the full name
        int iCharAt = 0;
        for (int i = 0; i < name.length(); i++) {
            iCharAt = (name.charAt(i) + (iCharAt * 31)) % 360;
        }
        float f2 = iCharAt;
        TextView textView = new TextView(context);
        textView.setText(upperCase);
        textView.setTextSize(f);
        textView.setTextColor(-1);
        textView.setGravity(17);
        textView.setTypeface(textView.getTypeface(), 1);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{Color.HSVToColor(new float[]{f2, 0.55f, 0.45f}), Color.HSVToColor(new float[]{(f2 + 40) % 360, 0.6f, 0.25f})});
        gradientDrawable.setCornerRadius(12.0f);
        textView.setBackground(gradientDrawable);
        return textView;
    }

    public static final Map categoryNames = G0.x_2.U(new F0.c_2("general", "Generalista"), new F0.c_2("news", "Noticias"), new F0.c_2("sports", "Deportes"), new F0.c_2("kids", "Infantil"), new F0.c_2("movies", "Cine"), new F0.c_2("series", "Series"), new F0.c_2("music", "Música"), new F0.c_2("documentary", "Documentales"), new F0.c_2("entertainment", "Entretenimiento"), new F0.c_2("culture", "Cultura"), new F0.c_2("education", "Educación"), new F0.c_2("religious", "Religión"), new F0.c_2("lifestyle", "Estilo de vida"), new F0.c_2("cooking", "Cocina"), new F0.c_2("travel", "Viajes"), new F0.c_2("outdoor", "Naturaleza"), new F0.c_2("business", "Economía"), new F0.c_2("comedy", "Humor"), new F0.c_2("classic", "Clásicos"), new F0.c_2("animation", "Animación"), new F0.c_2("family", "Familia"), new F0.c_2("science", "Ciencia"), new F0.c_2("legislative", "Instituciones"), new F0.c_2("weather", "El tiempo"), new F0.c_2("auto", "Motor"), new F0.c_2("shop", "Teletienda"), new F0.c_2("relax", "Relax"), new F0.c_2("public", "Televisión pública"), new F0.c_2("regional", "Autonómicas"), new F0.c_2("events", "Eventos"), new F0.c_2("other", "Otros"), new F0.c_2("action", "Acción"), new F0.c_2("adventure", "Aventura"), new F0.c_2("anime", "Anime"), new F0.c_2("crime", "Crimen"), new F0.c_2("drama", "Drama"), new F0.c_2("fantasy", "Fantasía"), new F0.c_2("scifi", "Ciencia ficción"), new F0.c_2("horror", "Terror"), new F0.c_2("thriller", "Suspense"), new F0.c_2("mystery", "Misterio"), new F0.c_2("romance", "Romance"), new F0.c_2("war", "Bélica"), new F0.c_2("history", "Historia"), new F0.c_2("western", "Western"), new F0.c_2("christmas", "Navidad"));
}
