package com.bytedance.bdtracker

import com.jalmerio.storybox.model.api.ApiHelper
import com.jalmerio.storybox.model.eventbus.CommentPraiseEvent
import com.jalmerio.storybox.model.eventbus.FavoritesAddEvent
import com.jalmerio.storybox.view.activity.PlayerView
import com.jalmerio.storybox.view.widget.DialogHelper
import com.obdeno.common.util.ToastUtil
import de.greenrobot.event.EventBus

/**
 * The player's presenter: praises a comment and adds or removes a favourite, telling the screens
 * through EventBus (CommentPraiseEvent, FavoritesAddEvent).
 */
class PlayerPresenter {

    private var view: PlayerView? = null

    fun attachView(view: PlayerView) {
        this.view = view
    }

    fun praiseComment(commentId: Int, itemType: String, kind: String) {
        ApiHelper.getApi()?.addPraise("$commentId", itemType, kind, object : ApiCallback<String>() {
            override fun success(res: String) {
                EventBus.getDefault().post(CommentPraiseEvent(true, commentId))
                DialogHelper.showTaskCompleteFromJson(res)
            }

            override fun error(code: String, error: String) {
                ToastUtil.show(error)
            }
        })
    }

    /**
     * user_favorite adds the favourite or, when the item is one already, removes it; either way
     * FavoritesAddEvent tells the screens to show the new state.
     */
    fun toggleFavorite(itemId: String, kind: String) {
        ApiHelper.getApi()?.favoriteAdd(itemId, kind, object : ApiCallback<String>() {
            override fun success(res: String) {
                EventBus.getDefault().post(FavoritesAddEvent(kind, itemId))
            }

            override fun error(code: String, error: String) {
                ToastUtil.show(error)
            }
        })
    }
}
