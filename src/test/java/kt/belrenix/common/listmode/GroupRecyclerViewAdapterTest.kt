/*
 * Checks that GroupRecyclerViewAdapter keeps clicks and nested child lists matched to the current
 * data after submitList reorders or changes groups. show submits a list and idles the main looper,
 * so the asynchronous diff is applied. It then lays out the list at 720 × 1280, so view holders
 * exist for the rows. A group click appends the group's name to clicked.
 */
package kt.belrenix.common.listmode

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kt.belrenix.appmodels.mapflow.model.GroupItem
import kt.belrenix.appmodels.mapflow.model.ItemList
import kt.belrenix.appmodels.mapflow.model.MarkerEnum
import kt.belrenix.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GroupRecyclerViewAdapterTest {
    private val clicked = mutableListOf<String>()
    private val adapter = GroupRecyclerViewAdapter({ clicked += it.name }, null)
    private val list = RecyclerView(Robolectric.buildActivity(Activity::class.java).setup().get()).also {
        it.layoutManager = LinearLayoutManager(it.context)
        it.adapter = adapter
    }

    /**
     * The group id is the name's length (Hall 4, Tower 5), so the two groups differ. Each group
     * holds one POINT child.
     */
    private fun group(name: String, child: String) = GroupItem(name.length, name, listOf(ItemList("u", 1, MarkerEnum.POINT, child, child, name)))

    private fun show(groups: List<GroupItem>) {
        adapter.submitList(groups)
        repeat(50) { shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(10) }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
    }

    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun aRowThatMovedReportsItsOwnGroupWhenClicked() {
        show(listOf(group("Hall", "Main hall"), group("Tower", "Top")))
        // Keeps the Hall row's view from before the reorder.
        val hall = row(0)
        show(listOf(group("Tower", "Top"), group("Hall", "Main hall")))
        // After the reorder, the same view now sits at position 1; its click must still report
        // Hall, not Tower.
        hall.performClick()
        assertEquals(listOf("Hall"), clicked)
    }

    @Test
    fun aGroupWhoseChildChangedShowsTheNewChild() {
        show(listOf(group("Hall", "Main hall")))
        show(listOf(group("Hall", "Side hall")))
        val children = row(0).findViewById<RecyclerView>(R.id.points_group_children_recyclerview)
        // The nested child adapter's current list holds only the new child.
        assertEquals("Side hall", (children.adapter as ChildRecyclerViewAdapter).currentList.single().title)
    }
}
