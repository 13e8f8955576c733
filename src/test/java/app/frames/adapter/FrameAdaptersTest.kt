/*
 * Binds one tile by hand to one position and then to another, without a RecyclerView, and uses
 * waitFor until the image load's result shows in the tile's views.
 */
package app.frames.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.FrameLayout
import app.data.image.SelectableImageItem
import com.auto.wallpaper.live.background.changer.editor.categorys.model.CakeModel
import com.auto.wallpaper.live.background.changer.editor.categorys.model.ImageItem
import com.auto.wallpaper.live.background.changer.editor.categorys.parameter.CategoryParametersItem
import com.auto.wallpaper.live.background.changer.editor.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The category pages' tiles, each bound in turn to a locked premium wallpaper and to another, as a scrolled grid reuses them. */
@RunWith(RobolectricTestRunner::class)
class FrameAdaptersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(app)

    /**
     * Writes a 4 by 4 PNG to cacheDir and returns its path; the name keeps each model's file
     * apart, so "cake$locked" with true writes caketrue.png.
     */
    private fun png(name: String) = File(app.cacheDir, "$name.png").apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun aTileOfALockedWallpaperBoundToAnUnlockedPremiumOneShowsOnlyTheBadge() {
        // The two models differ only in the third argument, locked.
        fun cake(locked: Boolean) = CakeModel(CategoryParametersItem().apply { thumbImage = png("cake$locked") }, true, locked, false, 2)
        val adapter = CakeAdapter(arrayListOf(cake(true), cake(false)), app) { _, _ -> }
        val tile = adapter.onCreateViewHolder(parent, 0)
        tile.itemView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        tile.itemView.layout(0, 0, 200, 200)
        adapter.onBindViewHolder(tile, 0)
        waitFor { tile.lockLayout.visibility == View.VISIBLE }

        adapter.onBindViewHolder(tile, 1)
        waitFor { tile.premiumLayout.visibility == View.VISIBLE }
        // A reused holder keeps the views its last bind set, so binding position 1 must hide the
        // lock that position 0 showed.
        assertEquals(View.GONE, tile.lockLayout.visibility)
    }

    @Test
    fun aTileReboundBeforeItsImageCameShowsTheWallpaperItIsBoundTo() {
        // Here both the second and the third argument follow locked, unlike in cake above.
        fun item(locked: Boolean) = SelectableImageItem(ImageItem().apply { thumbImage = png("frame$locked") }, locked, locked, false, 2)
        val adapter = FrameAdapter(arrayListOf(item(true), item(false)), app) { _, _ -> }
        val tile = adapter.onCreateViewHolder(parent, 0)
        // the free wallpaper has been shown, so its image comes from memory at once
        adapter.onBindViewHolder(tile, 1)
        waitFor { tile.progressBar.visibility == View.GONE }

        // a fast scroll binds the tile to the locked wallpaper and back before the locked one's image has come
        adapter.onBindViewHolder(tile, 0)
        adapter.onBindViewHolder(tile, 1)
        val other = adapter.onCreateViewHolder(parent, 0)
        // other loads the same image for position 0; once its progress bar is gone, the tile's
        // stale load has had time to land too.
        adapter.onBindViewHolder(other, 0)
        waitFor { other.progressBar.visibility == View.GONE }
        // The tile must still show position 1, unlocked, while other shows position 0's lock.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(tile.lockLayout.visibility, other.lockLayout.visibility))
    }
}
