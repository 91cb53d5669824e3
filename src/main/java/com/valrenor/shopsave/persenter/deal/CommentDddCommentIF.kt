/*
 * Pairs an add-comment request, given a comment code and text, with the view callback for the
 * reply.
 */
package com.valrenor.shopsave.persenter.deal

import com.valrenor.shopsave.base.BaseView

interface CommentDddCommentIF {
      interface  Data{
          fun APIcommentDddComment(dealCommentCode: String, dealCommentText: String)
      }

      interface View: BaseView {
          fun psAPIcommentDddComment(data:String)
      }
}
