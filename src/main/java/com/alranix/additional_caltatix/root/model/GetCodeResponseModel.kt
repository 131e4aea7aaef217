/*
 * Either the code request's success model or an error message to show.
 */
package com.alranix.additional_caltatix.root.model

sealed interface GetCodeResponseModel {
    class Success(val model: GetCodeSuccessModel) : GetCodeResponseModel
    class Error(val message: String) : GetCodeResponseModel
}
