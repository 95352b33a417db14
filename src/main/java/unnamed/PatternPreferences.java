/*
 * Keeps the recovery question and answer in the "hint" preferences file, while the pattern itself
 * comes through LockStateManager from the lock-state file. One object thus gives all three
 * recovery parts.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The recovery hint (question and answer) and the stored pattern that it recovers. */
public class PatternPreferences {

    private final SharedPreferences shared;
    private final Context context;

    public PatternPreferences(Context context) {
        this.context = context;
        shared = context.getSharedPreferences("hint", Context.MODE_PRIVATE);
    }

    public String getHintQuestion() {
        // Empty when no question has been set; the answer getter behaves the same way.
        return shared.getString("hint_question", "");
    }

    public void setHintQuestion(String question) {
        shared.edit().putString("hint_question", question).commit();
    }

    public String getHintAnswer() {
        return shared.getString("hint_answer", "");
    }

    public void setHintAnswer(String answer) {
        shared.edit().putString("hint_answer", answer).commit();
    }

    public String getPattern() {
        return new LockStateManager(context).getPassword();
    }
}
