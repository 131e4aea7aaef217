/*
 * Fetches and dismisses banners through two use cases and publishes three StateFlows: the screen
 * state, the banner list and a refreshing flag. `loadBanners` is the only fetch path.
 * `forceReloadBanners` and `onRefresh` both call it with `forceRefresh` set. After a successful
 * load, the private `bannersLoaded` flag turns plain repeat calls into no-ops. Each fetch and
 * dismissal runs in `viewModelScope`. A dismissal edits the cached list locally instead of
 * fetching again.
 */
package com.alranix.additional_caltatix.account.banner.ui.viewmodel

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alranix.additional_caltatix.account.banner.data.model.BannerModel
import com.alranix.additional_caltatix.account.banner.domain.usecase.DismissBannerUseCase
import com.alranix.additional_caltatix.account.banner.domain.usecase.FetchBannersUseCase
import com.alranix.additional_caltatix.account.banner.ui.model.BannerScreenState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BannerViewModel(
    private val fetchBannersUseCase: FetchBannersUseCase,
    private val dismissBannerUseCase: DismissBannerUseCase
) : ViewModel() {

    companion object {
        private const val TAG = "BannerViewModel"
    }

    // Флаг, что баннеры уже загружены
    private var bannersLoaded = false

    /**
     * Starts at Initial and moves to Loading on each fetch, then to Success or Error;
     * `dismissBanner` also writes Success.
     */
    private val _state = MutableStateFlow<BannerScreenState>(BannerScreenState.Initial)
    val state: StateFlow<BannerScreenState> = _state.asStateFlow()

    /**
     * Holds the last successfully fetched list, so a failed fetch leaves the old banners in place
     * alongside an Error state.
     */
    private val _banners = MutableStateFlow<List<BannerModel>>(emptyList())
    val banners: StateFlow<List<BannerModel>> = _banners.asStateFlow()

    // Состояние для pull-to-refresh
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    /**
     * The flag is set only in the success branch. After a failure, or while a first fetch is still
     * running, the next call fetches again.
     */
    fun loadBanners(locale: String, forceRefresh: Boolean = false) {
        Log.d(TAG, "🔄 loadBanners вызван: locale='$locale', forceRefresh=$forceRefresh, bannersLoaded=$bannersLoaded")

        // Если баннеры уже загружены и не требуется принудительное обновление - выходим
        if (bannersLoaded && !forceRefresh) {
            Log.d(TAG, "⚠️ Баннеры уже загружены, пропускаем запрос")
            return
        }

        Log.d(TAG, "🚀 Загружаем баннеры для локали: $locale")

        viewModelScope.launch {
            _isRefreshing.value = true
            _state.value = BannerScreenState.Loading

            Log.d(TAG, "📡 Вызываем fetchBannersUseCase...")
            val result = fetchBannersUseCase(locale, forceRefresh)

            result.onSuccess { banners ->
                Log.d(TAG, "✅ Успешно загружено ${banners.size} баннеров")
                _banners.value = banners
                _state.value = BannerScreenState.Success(banners)
                bannersLoaded = true
            }.onFailure { error ->
                Log.e(TAG, "❌ Ошибка загрузки баннеров: ${error.message}")
                // A throwable with no message is reported as "Unknown error".
                _state.value = BannerScreenState.Error(
                    error.message ?: "Unknown error"
                )
            }

            // Runs after either branch, so the refresh indicator is cleared on success and on
            // failure.
            _isRefreshing.value = false
        }
    }

    fun forceReloadBanners(locale: String) {
        Log.d(TAG, "🌍 Force reloading banners for locale: $locale")
        bannersLoaded = false // Сбрасываем флаг для принудительной перезагрузки
        // `forceRefresh = true` is also passed on to `fetchBannersUseCase`, not only used for the
        // guard above.
        loadBanners(locale, forceRefresh = true)
    }

    // Метод для pull-to-refresh
    fun onRefresh(locale: String) {
        Log.d(TAG, "🔄 Pull-to-refresh: Reloading banners for locale: $locale")
        bannersLoaded = false // Сбрасываем флаг для принудительной перезагрузки
        // Does the same as `forceReloadBanners`; the pull-to-refresh UI can follow progress
        // through `isRefreshing`.
        loadBanners(locale, forceRefresh = true)
    }

    fun dismissBanner(bannerId: Int) {
        viewModelScope.launch {
            Log.d(TAG, "Dismissing banner ID: $bannerId")

            val result = dismissBannerUseCase(bannerId)

            // Drops every banner with that id from the local list. For example, ids [1, 2, 3] with
            // 2 dismissed give [1, 3]. An unknown id leaves the list as it was but still publishes
            // Success, which replaces any Error or Loading state. On failure, nothing but the log
            // changes.
            result.onSuccess {
                Log.d(TAG, "Banner $bannerId dismissed successfully")
                // Удаляем баннер из списка
                val currentBanners = _banners.value.filter { it.id != bannerId }
                _banners.value = currentBanners
                _state.value = BannerScreenState.Success(currentBanners)
            }.onFailure { error ->
                Log.e(TAG, "Failed to dismiss banner: ${error.message}")
            }
        }
    }

    // Сброс флага загрузки баннеров
    fun resetLoadedState() {
        // Makes the next `loadBanners` call fetch again even without `forceRefresh`.
        bannersLoaded = false
    }
}
