package unnamed;

import java.util.List;

/** Listener for cue changes. */
public interface CueListener {

  /** Called when there is a change in the cue list. */
  void onCues(List cues);

  /** Called when there is a change in the cue group. */
  void onCues(CueGroup cueGroup);
}
