/*
 * A list of posts, each a PostDetailResponseItem.
 */
package app.dalnerio.android.network.models.postsData

import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem

class PostsData : ArrayList<PostDetailResponseItem>()
