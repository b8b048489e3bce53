/*
 * Fetches speech audio for one phrase on its own thread, swaps the spinner back to the play button
 * on the UI thread, then plays the bytes.
 */
package app.audio;

import app.model.Phrase;
import app.speech.SpeechClient;

import android.app.Activity;
import android.view.View;

class FetchThread extends Thread {
   final AudioPlayer audioPlayer;
   final Phrase phrase;

   FetchThread(AudioPlayer audioPlayer, Phrase phrase) {
      super();
      this.audioPlayer = audioPlayer;
      this.phrase = phrase;
   }

   @Override
   public void run() {
      byte[] audio = SpeechClient.fetchAudio(phrase.getLanguage(), phrase.getText());
      ((Activity) this.audioPlayer.context).runOnUiThread(() -> {
         this.audioPlayer.imageButton.setVisibility(View.VISIBLE);
         this.audioPlayer.progressBar.setVisibility(View.GONE);
      });
      this.audioPlayer.playBytes(audio);
   }
}
