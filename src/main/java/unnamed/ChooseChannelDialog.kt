/*
 * Bottom-sheet dialog that lists channel names in a HyRecyclerView and marks one of them as
 * selected. setChannelData must run before onCreateView, because the view reads the channel list
 * and the click listener only once, when it is built. A later call replaces channels but does not
 * reach an adapter that already exists. onStart then stretches the window to full width and pins
 * it to the bottom of the screen.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.sohu.sohuhy.R
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView

class ChooseChannelDialog : BaseDialogFragment() {

    private var selectedPosition: Int = 0

    /** 数据*/
    private var channels: MutableList<ChannelItem> = mutableListOf()
    private var recyclerView: HyRecyclerView? = null
    private var channelAdapter: ChannelAdapter? = null
    private var channelListener: OnItemClickListener2? = null

    class ChannelItem {
        var selected: Boolean = false
        var text: String = ""
    }


    /**
     * Wraps each string in a ChannelItem, and only the item whose index equals selectPosition is
     * selected. For data ["A","B","C"] and selectPosition 1, only B is selected; an index outside
     * the list selects none.
     */
    fun setChannelData(data: List<String>, selectPosition: Int, listener: OnItemClickListener2) {
        selectedPosition = selectPosition
        val list = mutableListOf<ChannelItem>()
        data.forEachIndexed { index, s ->
            list.add(ChannelItem().apply {
                if (index == selectPosition) {
                    selected = true
                } else {
                    selected = false
                }
                text = s
            })

        }
        channels = list
        channelListener = listener
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sets the slide animation once the dialog exists; window!! assumes the dialog has a
        // window.
        requireDialog().window!!.attributes.windowAnimations = R.style.dialogSlideAnim
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater.inflate(R.layout.layout_choose_circle_channel, container, false)
        recyclerView = v.findViewById(R.id.rv_choose_channel)

        recyclerView?.setLoadEnable(false)
        recyclerView?.setRefreshEnable(false)

        channelAdapter = ChannelAdapter(requireContext())


        recyclerView?.setAdapter(channelAdapter);
        channelAdapter?.data = channels

        // The listener is whatever setChannelData stored, or null if setChannelData never ran.
        recyclerView?.setOnItemClickListener(channelListener)


        return v
    }

    override fun onStart() {
        super.onStart()
        val params: WindowManager.LayoutParams = requireDialog().window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        params.dimAmount = getDimAmount()
        requireDialog().window!!.attributes = params as android.view.WindowManager.LayoutParams
    }
}
