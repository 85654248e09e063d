/*
 * Feeds a RecyclerView with one of three row layouts, chosen once per adapter by mode: 0 shows
 * category labels built from string pairs, 1 shows poster cards, and any other value shows
 * numbered rows with a logo, two text lines and a star mark, both of these for StreamItem entries.
 * onCreateViewHolder builds the view tree for the mode with empty texts, and onBindViewHolder
 * later finds each part by child index, so the two methods must keep the same child order. Each
 * bind resets the recycled fields, overlays and listeners for its new item.
 */
package app.iptv

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.iptv.ViewFactory.dpToPx
import androidx.recyclerview.widget.RecyclerView
import org.zendeto.tv.MainActivity

class ItemAdapter(
    private val activity: MainActivity,
    @JvmField val items: List<*>,
    private val mode: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * viewType is ignored and every holder gets the layout for mode, so one adapter never mixes
     * layouts.
     */
    override fun onCreateViewHolder(p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            0 -> { // category entry
                val label = ViewFactory.createLabel(activity, "", 16f, 0, false, 12)
                label.setPadding(dpToPx(activity, 14), dpToPx(activity, 10), dpToPx(activity, 14), dpToPx(activity, 10))
                label.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                )
                ViewFactory.applyFocusStyle(label)
                CardViewHolder(label)
            }
            1 -> { // poster card
                val container = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(dpToPx(activity, 6), dpToPx(activity, 6), dpToPx(activity, 6), dpToPx(activity, 8))
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT,
                    )
                    ViewFactory.applyFocusStyle(this)
                }
                val posterFrame = FrameLayout(activity).apply {
                    background = ViewFactory.createRoundedBackground(14f, ViewFactory.colorCard)
                }
                val imageView = ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }
                posterFrame.addView(imageView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                ))
                // The fixed 230 dp poster area becomes child 0 of the card; the title and subtitle
                // added next become children 1 and 2, the indices onBindViewHolder reads back.
                container.addView(posterFrame, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(activity, 230),
                ))
                val title = ViewFactory.createLabel(activity, "", 15f, 0, true, 4)
                title.setPadding(dpToPx(activity, 4), dpToPx(activity, 6), dpToPx(activity, 4), 0)
                container.addView(title)
                val sub = ViewFactory.createLabel(
                    activity, "", 12f, ViewFactory.colorMuted, false, 8,
                )
                sub.setPadding(dpToPx(activity, 4), 0, dpToPx(activity, 4), 0)
                sub.maxLines = 1
                container.addView(sub)
                CardViewHolder(container)
            }
            else -> { // numbered row
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dpToPx(activity, 10), dpToPx(activity, 8), dpToPx(activity, 10), dpToPx(activity, 8))
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, dpToPx(activity, 68),
                    )
                    ViewFactory.applyFocusStyle(this)
                }
                val number = ViewFactory.createLabel(activity, "", 14f, ViewFactory.colorMuted, false, 8)
                number.gravity = Gravity.END
                // Child 0 of the row is a fixed 44 dp slot with end gravity, so numbers of
                // different lengths line up on their right edge.
                row.addView(number, LinearLayout.LayoutParams(dpToPx(activity, 44), LinearLayout.LayoutParams.WRAP_CONTENT))

                val logoFrame = FrameLayout(activity)
                val logo = ImageView(activity).apply {
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
                logoFrame.addView(logo, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                ))
                val logoParams = LinearLayout.LayoutParams(dpToPx(activity, 72), dpToPx(activity, 48))
                logoParams.leftMargin = dpToPx(activity, 12)
                logoParams.rightMargin = dpToPx(activity, 14)
                row.addView(logoFrame, logoParams)

                val texts = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                }
                val name = ViewFactory.createLabel(activity, "", 18f, 0, false, 12)
                name.maxLines = 1
                texts.addView(name)
                val meta = ViewFactory.createLabel(activity, "", 13f, ViewFactory.colorMuted, false, 8)
                meta.maxLines = 1
                texts.addView(meta)
                // Width 0 with weight 1 makes the text column (child 2) take all the space between
                // the logo frame and the star label, so the star keeps its place at the row's end.
                row.addView(texts, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))

                // Child 3, the star mark, starts empty and is filled for each item in
                // onBindViewHolder.
                val fav = ViewFactory.createLabel(activity, "", 18f, Color.parseColor("#FFD34D"), false, 8)
                row.addView(fav)
                CardViewHolder(row)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // The label shows the second value, while the first is compared with the
                // activity's selected category and handed to the click listener.
                val (category, count) = items[position] as Pair<String?, String?>
                (holder.itemView as TextView).text = count
                // This is set on every bind, true or false, so a recycled label does not keep the
                // highlight of its previous category.
                holder.itemView.isActivated = category == activity.selectedCategory
                holder.itemView.setOnClickListener(ActionClickListener(activity, category, 1))
            }
            1 -> {
                val item = items[position] as StreamItem
                val imageView = holder.itemView as LinearLayout
                // Storing the item as the tag lets it be read back from the view alone.
                imageView.tag = item
                val posterFrame = imageView.getChildAt(0) as FrameLayout
                // drop overlays left from a previous bind, keep the image
                while (posterFrame.childCount > 1) posterFrame.removeViewAt(1)
                val logo = posterFrame.getChildAt(0) as ImageView
                // The image view kept at index 0 is reused for item.logo. After it, the title gets
                // the name and the subtitle joins the non-null year, quality, rating and
                // upper-cased country with two spaces. For example, 2020, "HD", 7.46 and "es" give
                // "2020  HD  ★ 7.5  ES", and a missing field is simply left out. The rating is
                // formatted with the default locale.
                ImageLoader.load(
                    dpToPx(activity, 160), LabelBuilder(posterFrame, activity, item, 0),
                    logo, item.logo,
                )
                (imageView.getChildAt(1) as TextView).text = item.name
                (imageView.getChildAt(2) as TextView).text = listOfNotNull(
                    item.year?.toString(),
                    item.quality,
                    item.rating?.let { "★ %.1f".format(it) },
                    item.country?.uppercase(),
                ).joinToString("  ")
                // Both listeners are set again on each bind, replacing those of the view's
                // previous item; the last argument is 0 here and 1 in row mode.
                imageView.setOnClickListener(ItemClickListener(activity, item, this, 0))
                imageView.setOnLongClickListener(ItemLongClickListener(activity, item, 0))
            }
            else -> {
                val item = items[position] as StreamItem
                val textLayout = holder.itemView as LinearLayout
                // The number label shows item.number, or position + 1 when that is null, so an
                // unnumbered first item shows "1".
                textLayout.tag = item
                (textLayout.getChildAt(0) as TextView).text = (item.number ?: (position + 1)).toString()
                val logo = textLayout.getChildAt(1) as FrameLayout
                // drop overlays left from a previous bind, keep the image
                while (logo.childCount > 1) logo.removeViewAt(1)
                val imageView = logo.getChildAt(0) as ImageView
                ImageLoader.load(
                    dpToPx(activity, 72), LabelBuilder(logo, activity, item, 1),
                    imageView, item.logo,
                )
                val texts = textLayout.getChildAt(2) as LinearLayout
                (texts.getChildAt(0) as TextView).text = item.name
                // Category ids without an entry in ViewFactory.categoryNames are dropped; if none
                // resolve, the joined string is empty and item.group is used instead.
                val categoriesLabel = item.categories
                    .mapNotNull { ViewFactory.categoryNames[it] }
                    .joinToString(", ")
                val group = categoriesLabel.ifEmpty { item.group }
                // Null parts are skipped. For example, group "News", no region, quality "HD" and a
                // "geo" flag give "News · HD · GEO".
                val meta = listOfNotNull(group, item.region, item.quality,
                    if ("geo" in item.flags) "GEO" else null).joinToString(" · ")
                (texts.getChildAt(1) as TextView).text = meta
                (textLayout.getChildAt(3) as TextView).text =
                    if (item.id in SourceManager.favoriteKeys()) "★" else ""
                // The star text is set to an empty string when the id is not in
                // SourceManager.favoriteKeys(), so a recycled row never keeps an old mark.
                textLayout.setOnClickListener(ItemClickListener(activity, item, this, 1))
                textLayout.setOnLongClickListener(ItemLongClickListener(activity, item, 1))
            }
        }
    }
}
