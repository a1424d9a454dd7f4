/*
 * Stops normal playback and plays a spoken prompt file with a one-off MediaPlayer; the file is
 * chosen by AutoMode and the device language. The file is read from the service's files directory.
 * One release task owns the stream and player and is shared by the prepared, completion and error
 * listeners and by a delayed timeout. Any exception during setup releases whatever was opened and
 * posts a NotifyNameTask with the path.
 */
package com.dortatia.musicdropnplaylite2;

import com.dortatia.musicdropnplaylite2.account.AutoMode;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.util.Locale;

final class PromptPlaybackTask implements Runnable {
	final LocalService service;
	private AutoMode type;

	PromptPlaybackTask(LocalService service, AutoMode type) {
		this.service = service;
		this.type = type;
	}

	@Override
	public final void run() {
		String promptPath = null;
		FileInputStream stream = null;
		MediaPlayer player = null;

		try {
			this.service.player.stopPlayback();
			// pick the prompt language from the device locale, falling back to English
			String lang = Locale.getDefault().getLanguage();
			// For example, a device language of ja yields ja, so online mode reads
			// ja_onlinePrompt.mp3; any language not matched here yields en.
			lang = !lang.equals(Locale.GERMAN.getLanguage()) && !lang.equals(Locale.GERMANY.getLanguage())?(lang.equals("es")?"es":(lang.equals("sv")?"sv":(!lang.equals(Locale.FRENCH.getLanguage()) && !lang.equals(Locale.FRANCE.getLanguage())?(lang.equals(Locale.JAPANESE.getLanguage())?"ja":(lang.equals(Locale.KOREAN.getLanguage())?"ko":(!lang.equals(Locale.CHINA.getLanguage()) && !lang.equals(Locale.CHINESE.getLanguage()) && !lang.equals(Locale.TAIWAN.getLanguage()) && !lang.equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && !lang.equals(Locale.TRADITIONAL_CHINESE.getLanguage())?"en":"zh"))):"fr"))):"de";
			if(this.type == AutoMode.AutoOffline) {
				promptPath = this.service.getFilesDir().getPath() + "/" + lang + "_offlinePrompt.mp3";
			} else if(this.type == AutoMode.AutoOnline) {
				promptPath = this.service.getFilesDir().getPath() + "/" + lang + "_onlinePrompt.mp3";
			}

			// If type is neither AutoOffline nor AutoOnline, promptPath stays null and this
			// constructor throws, which lands in the catch below.
			stream = new FileInputStream(promptPath);
			player = new MediaPlayer();
			player.setDataSource(stream.getFD());
			PlayerReleaseTask releaseTask = new PlayerReleaseTask(this, stream, player);
			// The single-element arrays serve as mutable flags, shared between the listeners and
			// the timeout task posted 5000 ms later.
			Object[] startGuard = new Object[]{true};
			CompletionGateTask timeoutTask = new CompletionGateTask(this, startGuard, releaseTask, promptPath);
			this.service.handler.postDelayed(timeoutTask, 5000L);
			Object[] finishGuard = new Object[]{true};
			PlaybackGateTask gateTask = new PlaybackGateTask(this, finishGuard, releaseTask, promptPath);
			player.setOnPreparedListener(new MediaPreparedListener(this, startGuard, gateTask));
			player.setOnCompletionListener(new MediaCompletionListener(this, finishGuard, releaseTask, promptPath));
			player.setOnErrorListener(new MediaErrorListener(this, releaseTask, promptPath));
			player.prepare();
			player.start();
		} catch (Exception e) {
			if(player != null) {
				player.release();
			}

			if(stream != null) {
				try {
					stream.close();
				} catch (Exception closeError) {
					;
				}
			}

			// The notice is posted even when promptPath is still null.
			this.service.handler.post(new NotifyNameTask(this, promptPath));
		}

	}
}
