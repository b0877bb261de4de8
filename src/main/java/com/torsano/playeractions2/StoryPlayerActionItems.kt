package com.torsano.playeractions2

import androidx.compose.runtime.Composable

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun StoryPlayerActionItem(
    storyPlayerAction: BaseComponent,
    theme: UiTheme.Theme,
    settingsTheme: SettingsTheme?
) {
  // Dispatches on concrete type: LikeActionItem renders as the like button and FollowActionItem as follow.
  // Any other BaseComponent renders nothing.
  when(storyPlayerAction){
      is MoreOptionsActionItem -> {
          ActionContentComposable(storyPlayerAction)
      }
      is ShareAction -> {
          shareAction(storyPlayerAction)
      }
      is LikeActionItem -> {
          LikeAction(storyPlayerAction)
      }
      is FollowActionItem -> {
          StorytellerFollowAction(storyPlayerAction, theme, settingsTheme)
      }
  }

}
