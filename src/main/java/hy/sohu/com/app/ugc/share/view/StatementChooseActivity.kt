/*
 * A half-screen picker that lets the user choose one content statement from a fixed list, or the
 * separate "unselected" option, and hands the choice back as the activity result. initView reads
 * the launch fields, finds the views and wires the adapter, and initData then builds the list and
 * checks the entry whose code matches statementCode. The click handlers clear every other choice,
 * then keep selectedStatement and the publish button's enabled state in step. finish packs
 * selectedStatement into the result, and the nested adapter and holder draw each bean's text and
 * check icon and pass row clicks back here.
 */
package hy.sohu.com.app.ugc.share.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sohu.generate.StatementChooseActivityLauncher
import com.sohu.sohuhy.R

import hy.sohu.com.app.common.base.view.BaseHalfActivity
import hy.sohu.com.app.ugc.share.bean.StatementBean
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton

import unnamed.BaseListAdapter
import unnamed.BaseRecycleViewHolder
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener

/**
 * Description : 详细声明选择页面
 */
class StatementChooseActivity : BaseHalfActivity() {
    private var adapter: StatementAdapter? = null
    private var unselectLayout: LinearLayout? = null
    private var unselectImage: ImageView? = null
    private var closeImage: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var publishButton: HyNormalButton? = null

    //用于编辑声明回传参数
    @JvmField
    var statementCode: Int = 0
    /**
     * Decides whether the publish button is shown or gone.
     */
    @JvmField
    var showPublish: Boolean = false
    /**
     * The current choice that finish returns. Null means nothing is chosen, while the unselected
     * option is held as a new bean with code 7 rather than as null.
     */
    var selectedStatement: StatementBean? = null

    override fun getContentViewResId(): Int {
        return R.layout.activity_statement_choose
    }

    /**
     * Relies on initView having run first. Without the adapter, setData would do nothing, and code
     * 7 would throw on unselectImage. For example, statementCode 4 checks the second row, while
     * the default 0 matches no row and leaves selectedStatement null.
     */
    override fun initData() {
        val list = buildStatementList()
        list.forEach {
            if (it.statementCode == statementCode) {
                it.checked = true
                selectedStatement = it
            }
        }

         //未选中
         if (statementCode == 7) {
             unselectLayout?.isSelected = true
             unselectImage!!.setImageResource(R.drawable.ic_check_mid_activate)
             selectedStatement = StatementBean(
                 "内容声明",
                 7
             )
         }
        adapter?.setData(list)
    }

    override fun initView() {
        // Called before showPublish is read below, so anything it assigns to these fields is in
        // place for the visibility check.
        StatementChooseActivityLauncher.bind(this)
        unselectLayout = findViewById(
            R.id.ll_unselect
        )
        unselectImage = findViewById(
            R.id.img_unselect
        )
        closeImage = findViewById(
            R.id.img_close
        )
        recyclerView = findViewById(
            R.id.recycleview
        )
        publishButton = findViewById(
            R.id.btn_publish
        )

        adapter = StatementAdapter(this)
        // The position passed on is the list index, which onItemClick matches against adapter
        // data.
        adapter?.setItemClickListener { view, position ->
            onItemClick(view, position)
        }
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter

        // Stays disabled until a click handler makes a selection, even when initData preselected
        // one.
        publishButton?.isEnabled = false
        if(showPublish){
            publishButton?.visibility = View.VISIBLE
        }else{
            publishButton?.visibility = View.GONE
        }

        closeImage?.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun setListener() {
        unselectLayout?.setOnClickListener {
            onUnselectClick(it)
        }
        publishButton?.setOnClickListener {
            onPublishClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    /**
     * Toggles the unselected option. Turning it on unchecks every row, redraws, and stores a
     * code-7 bean. Turning it off leaves no selection and disables publish.
     */
    private fun onUnselectClick(view: View) {
        if (unselectLayout!!.isSelected) {
            unselectLayout!!.isSelected = false
            unselectImage!!.setImageResource(R.drawable.ic_check_mid_norma)
            selectedStatement = null
            publishButton!!.isEnabled = false
        } else {
            val list = adapter!!.datas
            list.forEach {
                (it as StatementBean).checked = false
            }
            unselectLayout!!.isSelected = true
            adapter!!.notifyDataSetChanged()
            unselectImage!!.setImageResource(R.drawable.ic_check_mid_activate)
            selectedStatement = StatementBean(
                "内容声明",
                7
            )
            publishButton!!.isEnabled = true
        }

    }

    /**
     * Marks the chosen bean so the caller can tell publish from a plain close; with no selection
     * there is nothing to mark.
     */
    private fun onPublishClick(view: View) {
        selectedStatement?.clickPublishFeed = true
        finish()
    }

    /**
     * Toggles the tapped row and unchecks every other row, so at most one row stays checked.
     * Tapping the checked row clears the selection. Tapping another row moves the selection there
     * and enables publish.
     */
    private fun onItemClick(view: View?, position: Int) {
        adapter!!.datas.forEachIndexed { index, o ->
            val bean = o as StatementBean
            if (position == index) {
                bean.checked = !bean.checked
                if (bean.checked) {
                    publishButton!!.isEnabled = true
                    selectedStatement = bean
                } else {
                    publishButton!!.isEnabled = false
                    selectedStatement = null
                }
            } else {
                bean.checked = false
            }
        }

        // Redraws every row, because any row may have lost its check.
        adapter?.notifyDataSetChanged()
        // Only the icon and state change here, because selectedStatement was already replaced or
        // cleared above.
        if (unselectLayout!!.isSelected) {
            unselectLayout!!.isSelected = false
            unselectImage!!.setImageResource(R.drawable.ic_check_mid_norma)
        }

    }

    /**
     * Rows appear in the order 1, 4, 5, 2, 6, so a row's position is not its code.
     */
    private fun buildStatementList(): ArrayList<StatementBean> {
        val list = ArrayList<StatementBean>()
        list.add(
            StatementBean(
                "内容由AI生成",
                1,
                false
            )
        )
        list.add(
            StatementBean(
                "内容为个人观点和见解",
                4,
                false
            )
        )
        list.add(
            StatementBean(
                "内容为转载信息",
                5,
                false
            )
        )
        list.add(
            StatementBean(
                "内容为虚构演绎",
                2,
                false
            )
        )
        list.add(
            StatementBean(
                "内容含营销信息",
                6,
                false
            )
        )
        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Both the close and the publish button end here, so the result is always RESULT_OK with the
     * bean, or null, under "statmentCode".
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("statmentCode", selectedStatement)
        setResult(Activity.RESULT_OK, intent)
        super.finish()

    }

    /**
     * Items are typed Any and cast to StatementBean when bound.
     */
    class StatementAdapter(context: Context) : BaseListAdapter<Any, RecyclerView.ViewHolder>(context) {
        private var itemClickListener: OnItemClickListener? = null

        override fun onHyCreateViewHolder(parent: ViewGroup, viewType: Int): StatementViewHolder {
            return StatementViewHolder(inflater = LayoutInflater.from(parent.context), group = parent)
        }

        override fun onHyBindViewHolder(holder: RecyclerView.ViewHolder, item: Any?, position: Int, isLastItem: Boolean) {
            bindViewHolder(holder as StatementViewHolder, item as StatementBean?, position, isLastItem)
        }

        fun bindViewHolder(holder: StatementViewHolder, bean: StatementBean?, position: Int, isLast: Boolean) {
            holder.setData(bean)
            holder.updateUI()
            // The listener is set again on every bind, capturing the position of the item now
            // shown.
            holder.itemView.setOnClickListener {
                onItemViewClick(holder, position, it)
            }
        }

        private fun onItemViewClick(holder: StatementViewHolder, position: Int, view: View?) {
            itemClickListener?.onItemClick(holder.itemView, position)
        }

        fun setItemClickListener(listener: OnItemClickListener) {
            this.itemClickListener = listener
        }
    }

    class StatementViewHolder(inflater: LayoutInflater, group: ViewGroup) : BaseRecycleViewHolder<Any?>(inflater, group, R.layout.item_statement) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val checkImage: ImageView = itemView.findViewById(R.id.img_check)
        val checkLayout: LinearLayout = itemView.findViewById(R.id.ll_check)

        /**
         * Casts the bound data to StatementBean, and shows the active icon only when it is
         * checked.
         */
        override fun updateUI() {
            titleView.setText((mData as StatementBean).text)
            if((mData as StatementBean).checked){
                checkImage.setImageResource(R.drawable.ic_check_mid_activate)
            }else{
                checkImage.setImageResource(R.drawable.ic_check_mid_norma)
            }

        }


    }

    companion object {
    }
}
