/*
 * Requests the article category data from a rest API and passes the parsed result to the view.
 * loadCategories sends the request with categoryCallback. On success, the raw reply string goes to
 * parseCategories. That method reads a "charNum" array and a "category" array, converts each entry
 * with Gson, and hands both lists to showCategories. On failure, the code and message go straight
 * to showError.
 */
package com.bytedance.bdtracker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.jalmerio.storybox.base.view.App
import com.jalmerio.storybox.model.api.RestApi
import com.jalmerio.storybox.model.api.RestCall
import com.jalmerio.storybox.model.data.VhListMulti
import com.jalmerio.storybox.model.data.ret.CategoryInfo
import com.jalmerio.storybox.model.data.ret.CharNumInfo
import org.json.JSONObject

class ArticleCategoryPresenter(val view: ArticleCategoryPresenter.ArticleCategoryView) {

    /**
     * The API is built once, when the presenter is created, from the application instance and the
     * RestCall and RestApi class tokens.
     */
    private val restApi: RestApi = RestBuilder<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)

    /**
     * A null reply does nothing, and the view is not called. Both arrays must be present, because
     * JSONObject.getJSONArray throws JSONException for a missing key.
     */
    private fun parseCategories(s: String?) {
        val categories = ArrayList<CategoryInfo>()
        if (s != null) {
            val charNumInfos = VhListMulti<CharNumInfo>()
            val json = JSONObject(s)
            val jsonCharNum = json.getJSONArray("charNum")
            for (i in 0 until jsonCharNum.length()) {
                // Each element is serialized back to text for Gson to read. An element that is not
                // an object fails this cast with ClassCastException.
                val obj = jsonCharNum.get(i) as JSONObject
                val item: CharNumInfo = Gson().fromJson(obj.toString(), CharNumInfo::class.java)
                charNumInfos.list!!.add(item)
            }

            val infos = VhListMulti<CategoryInfo>()
            val jsonCategory = json.getJSONArray("category")
            for (i in 0 until jsonCategory.length()) {
                val obj = jsonCategory.get(i) as JSONObject
                val item: CategoryInfo = Gson().fromJson(obj.toString(), CategoryInfo::class.java)
                infos.list!!.add(item)
            }

            if (view != null) {
                view.showCategories(infos, charNumInfos)
            }
        }
    }

    fun loadCategories() {

        restApi.getArticleCategory(categoryCallback)
    }
    /**
     * The reply body arrives as a possibly null String and is parsed by hand, not typed by the API
     * layer.
     */
    private var categoryCallback: ApiCallback<String> = object : ApiCallback<String>() {
        override fun success(t: String?) {
            parseCategories(t)
        }

        override fun error(code: String, error: String) {
            view.showError(code, error)
        }
    }

    /**
     * showList gets an empty body here, so category data reaches an implementer only through
     * showCategories.
     */
    public interface ArticleCategoryView : CommonListView {
        override fun showList(list: MutableList<MultiItemEntity>, allCount: Int){}
        fun showCategories(result: VhListMulti<CategoryInfo>, charNum: VhListMulti<CharNumInfo>)
    }

}
