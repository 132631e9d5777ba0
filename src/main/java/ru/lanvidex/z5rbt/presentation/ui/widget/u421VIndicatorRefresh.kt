/*
 * Draws the pull-to-refresh indicator: a Box that the material3 pullToRefreshIndicator modifier
 * positions and shows from the caller's PullToRefreshState and isRefreshing flag, holding a
 * centered circular spinner in the theme's primary color.
 */
package ru.lanvidex.z5rbt.presentation.ui.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefreshIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource

import ru.lanvidex.z5rbt.presentation.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CVIndicatorRefresh(
    state: PullToRefreshState,
    isRefreshing: Boolean,
    modifier: Modifier = Modifier
) {
    // The indicator modifier is chained onto the caller's modifier, so callers can still add
    // placement; its container color is transparent, so only the spinner is visible.
    Box(
        modifier = modifier.pullToRefreshIndicator(
            state = state,
            isRefreshing = isRefreshing,
            containerColor = Color.Transparent,
        ),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the spinner is indeterminate; its size comes from a
        // dimension resource.
        CircularProgressIndicator(
            modifier = Modifier.size(dimensionResource(R.dimen._12gkdp)),
            color = MaterialTheme.colorScheme.primary
        )
    }
}
