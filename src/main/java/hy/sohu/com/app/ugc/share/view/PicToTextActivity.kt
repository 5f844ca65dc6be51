package hy.sohu.com.app.ugc.share.view

import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.sohu.sohuhy.R
import hy.sohu.com.app.common.base.view.BaseActivity
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.share.bean.CorpusBean
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils
import hy.sohu.com.ui_lib.widgets.HyNavigation
import unnamed.CorpusEvent
import unnamed.RxBus
import unnamed.ShareCorpusViewModel
import unnamed.ToastUtil

/**
 * Texts suggested for the first picture of the share page. The list comes in with the intent when
 * the share page already has it, otherwise it is fetched (upload, then poll). Picking one hands
 * it back to the share page as a CorpusEvent; leaving without a pick hands back only the list,
 * so the share page can reuse it for the same picture.
 */
class PicToTextActivity : BaseActivity() {
    private lateinit var navigation: HyNavigation
    private lateinit var imageView: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var listView: ListView
    private var media: MediaFileBean? = null
    private var corpusList: ArrayList<String>? = null
    private var picked = false

    override fun getContentViewResId(): Int = R.layout.activity_pic_to_text

    override fun initView() {
        navigation = findViewById(R.id.navigation)
        imageView = findViewById(R.id.iv_pic_to_text)
        progressBar = findViewById(R.id.pb_pic_to_text)
        listView = findViewById(R.id.lv_corpus)
        navigation.setDefaultGoBackClickListener(this)
    }

    override fun initData() {
        media = intent.getSerializableExtra("imageData") as MediaFileBean?
        corpusList = intent.getStringArrayListExtra("corpusList")
        val current = media ?: return finish()
        GlideUtils.loadLocalImage(imageView, current.absolutePath)
        val list = corpusList
        if (list != null) {
            showCorpus(list)
            return
        }
        val viewModel = ViewModelProvider(this).get(ShareCorpusViewModel::class.java)
        viewModel.corpusLiveData.observe(this, Observer<Any?> { onCorpus(it as CorpusBean?) })
        progressBar.visibility = View.VISIBLE
        viewModel.getCorpus(current)
    }

    override fun setListener() {
        listView.setOnItemClickListener { _, _, position, _ ->
            picked = true
            RxBus.getDefault().post(CorpusEvent(media?.absolutePath ?: "", corpusList, position))
            finish()
        }
    }

    private fun onCorpus(bean: CorpusBean?) {
        if (bean == null || bean.status == CorpusBean.Status.PROCESSING) {
            return
        }
        progressBar.visibility = View.GONE
        val list = bean.corpusList
        if (bean.status == CorpusBean.Status.SUCCESS && !list.isNullOrEmpty()) {
            corpusList = list
            showCorpus(list)
        } else {
            ToastUtil.showToastText(this, "暂无推荐文案")
        }
    }

    private fun showCorpus(list: ArrayList<String>) {
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without a pick, the fetched list still goes back (position -1) to be reused.
        if (!picked && corpusList != null) {
            RxBus.getDefault().post(CorpusEvent(media?.absolutePath ?: "", corpusList, -1))
        }
    }
}
