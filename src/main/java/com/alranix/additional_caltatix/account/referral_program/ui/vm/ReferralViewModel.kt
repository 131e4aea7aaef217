/*
 * Holds the referral screens' state as Compose snapshot state, with one sealed state per request.
 * Each call sets its state to Loading at once, then to Success or Error when its coroutine in
 * viewModelScope ends. Every UserService failure is caught: it becomes an Error with the message,
 * or for sub-trees it is only logged, so no call throws to the UI. The tree loads in two steps:
 * getReferralsTree gives the top level, and loadSubtree fills a map keyed by referral code for
 * each opened node, next to the list of open codes.
 */
package com.alranix.additional_caltatix.account.referral_program.ui.vm

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alranix.additional_caltatix.account.referral_program.data.model.PartnerPromotionRequest
import com.alranix.additional_caltatix.account.referral_program.data.model.ReferralsTree
import com.alranix.additional_caltatix.account.referral_program.ui.model.ConfirmRequestClaimScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralEarningsScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralInfoScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.GetReferralsTreeScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.RequestClaimScreenState
import com.alranix.additional_caltatix.account.referral_program.ui.model.SubmitPartnerPromotionScreenState
import com.alranix.additional_caltatix.root.network.UserService
import kotlinx.coroutines.launch
import java.time.OffsetDateTime

/**
 * The referral program screens' state: the program info, the referral tree with its loaded
 * sub-trees, the rewards history, the claim steps and the partner promotion form.
 */
class ReferralViewModel(private val userService: UserService) : ViewModel() {

    /**
     * The setters are private, so only the methods below change these states, while screens such
     * as ReferralLevel read them.
     */
    var getReferralInfoScreenState: GetReferralInfoScreenState by mutableStateOf(GetReferralInfoScreenState.Null)
        private set
    var requestClaimScreenState: RequestClaimScreenState by mutableStateOf(RequestClaimScreenState.Null)
        private set
    var confirmRequestClaimScreenState: ConfirmRequestClaimScreenState by mutableStateOf(ConfirmRequestClaimScreenState.Null)
        private set
    var getReferralsTreeScreenState: GetReferralsTreeScreenState by mutableStateOf(GetReferralsTreeScreenState.Null)
        private set
    /**
     * This state starts as Loading rather than Null, and clearState puts it back to Loading, so
     * the rewards history shows a spinner until its first load ends.
     */
    var getReferralEarningsScreenState: GetReferralEarningsScreenState by mutableStateOf(GetReferralEarningsScreenState.Loading)
        private set
    var submitPartnerPromotionScreenState: SubmitPartnerPromotionScreenState by mutableStateOf(SubmitPartnerPromotionScreenState.Null)
        private set

    /**
     * Holds the codes of open tree nodes. toggleReferralExpansion keeps each code in it at most
     * once.
     */
    val expandedReferrals = mutableStateListOf<String>()
    /**
     * Holds one code at a time: a newer loadSubtree replaces it, so only the latest requested node
     * is marked as loading.
     */
    var loadingReferralCode: String? by mutableStateOf(null)
        private set
    /**
     * Holds only sub-trees that loaded; a failed fetch adds no key.
     */
    private val subtrees = mutableStateMapOf<String, ReferralsTree>()

    fun getReferralInfo() {
        getReferralInfoScreenState = GetReferralInfoScreenState.Loading
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so the state is written there after the
            // suspend call returns. A second call while one is in flight starts another coroutine,
            // and the one that ends last sets the state.
            getReferralInfoScreenState = try {
                GetReferralInfoScreenState.Success(userService.getReferralInfo())
            } catch (e: Exception) {
                // An exception's message can be null, and toString then gives at least the
                // exception class name, so the Error text is never null.
                GetReferralInfoScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun clearState() {
        getReferralInfoScreenState = GetReferralInfoScreenState.Null
        requestClaimScreenState = RequestClaimScreenState.Null
        confirmRequestClaimScreenState = ConfirmRequestClaimScreenState.Null
        getReferralsTreeScreenState = GetReferralsTreeScreenState.Null
        getReferralEarningsScreenState = GetReferralEarningsScreenState.Loading
        submitPartnerPromotionScreenState = SubmitPartnerPromotionScreenState.Null
        // Closing every node and dropping the loaded sub-trees makes the next visit fetch them
        // again.
        expandedReferrals.clear()
        subtrees.clear()
    }

    fun getReferralsTree() {
        getReferralsTreeScreenState = GetReferralsTreeScreenState.Loading
        viewModelScope.launch {
            getReferralsTreeScreenState = try {
                GetReferralsTreeScreenState.Success(userService.getReferralsTree())
            } catch (e: Exception) {
                GetReferralsTreeScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun toggleReferralExpansion(referralCode: String) {
        // remove returns false when the code was not open. One call therefore closes an open node
        // or opens a closed one; for example, toggling "A" twice leaves the list as it was.
        if (!expandedReferrals.remove(referralCode)) expandedReferrals.add(referralCode)
    }

    /**
     * This is true only after a successful load of that code, so a screen can use it to call
     * loadSubtree once per node.
     */
    fun isSubtreeLoaded(referralCode: String): Boolean = subtrees.containsKey(referralCode)

    fun getSubtree(referralCode: String): ReferralsTree? = subtrees[referralCode]

    /** Loads the referrals of [referralCode]; a failure leaves it unloaded, so a later open retries. */
    fun loadSubtree(referralCode: String) {
        // The marker is set before the launch, so a spinner can show at once.
        loadingReferralCode = referralCode
        viewModelScope.launch {
            try {
                // The result is stored under the requested code; loading the same code again
                // replaces the entry.
                subtrees[referralCode] = userService.getReferralSubtree(referralCode)
            } catch (e: Exception) {
                Log.e("ReferralViewModel", "Sub-tree of $referralCode: ${e.message}")
            }
            // The marker is cleared only if no newer load has taken it. For example, if A starts,
            // then B starts, then A ends, the marker stays B until B ends.
            if (loadingReferralCode == referralCode) loadingReferralCode = null
        }
    }

    /**
     * Null bounds ask for the whole history, while sortReferralRewards passes a range; both share
     * the same state.
     */
    fun getReferralEarnings() = loadEarnings(null, null)

    fun sortReferralRewards(dateFrom: Long, dateTo: Long) = loadEarnings(dateFrom, dateTo)

    private fun loadEarnings(dateFrom: Long?, dateTo: Long?) {
        getReferralEarningsScreenState = GetReferralEarningsScreenState.Loading
        viewModelScope.launch {
            getReferralEarningsScreenState = try {
                GetReferralEarningsScreenState.Success(userService.getReferralEarnings(dateFrom, dateTo))
            } catch (e: Exception) {
                GetReferralEarningsScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun submitClaimAddress(address: String) {
        requestClaimScreenState = RequestClaimScreenState.Loading
        viewModelScope.launch {
            requestClaimScreenState = try {
                // Only the response's "message" entry is kept. A missing entry becomes an empty
                // string, and the result is still a Success.
                RequestClaimScreenState.Success(userService.requestClaim(address)["message"]?.toString().orEmpty())
            } catch (e: Exception) {
                RequestClaimScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun submitClaimCode(code: String) {
        confirmRequestClaimScreenState = ConfirmRequestClaimScreenState.Loading
        viewModelScope.launch {
            confirmRequestClaimScreenState = try {
                // The code step keeps only the "message" entry too, and an empty string still
                // counts as a Success.
                ConfirmRequestClaimScreenState.Success(userService.confirmClaim(code)["message"]?.toString().orEmpty())
            } catch (e: Exception) {
                ConfirmRequestClaimScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    fun submitPartnerPromotion(partnerPromotionRequest: PartnerPromotionRequest) {
        submitPartnerPromotionScreenState = SubmitPartnerPromotionScreenState.Loading
        viewModelScope.launch {
            submitPartnerPromotionScreenState = try {
                SubmitPartnerPromotionScreenState.Success(
                    userService.submitPartnerPromotion(partnerPromotionRequest)["message"]?.toString().orEmpty()
                )
            } catch (e: Exception) {
                SubmitPartnerPromotionScreenState.Error(e.message ?: e.toString())
            }
        }
    }

    /** Back to no submission, so the form opens afresh after a finished one. */
    fun resetPartnerPromotion() {
        // A Success stays until this call, so the form would otherwise open showing the last
        // result.
        submitPartnerPromotionScreenState = SubmitPartnerPromotionScreenState.Null
    }
}

/** Epoch ms of an ISO-8601 date-time with an offset (e.g. 2024-05-01T12:00:00Z). */
fun parseIsoDateTimeToLong(iso: String): Long = OffsetDateTime.parse(iso).toInstant().toEpochMilli()
