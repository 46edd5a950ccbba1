/*
 * Takes a Song serialized in its arguments and plays the address in its audio link field in a
 * VideoView, with a MediaController anchored on it. Playback starts at once, and the screen is
 * logged under the song's name.
 */
package com.obsalio.bbclearningenglish.activity.fragment.playsong;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.elearning.bbclearningenglish.R;
import com.obsalio.bbclearningenglish.activity.MainActivity;
import com.obsalio.bbclearningenglish.model.Song;

/**
 * Plays a pronunciation video from its link, with media controls.
 */
public class PlayVideoFragment extends Fragment {
	public static PlayVideoFragment newInstance(Song song) {
		PlayVideoFragment fragment = new PlayVideoFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("song", song);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_video, container, false);
		Song song = (Song) getArguments().getSerializable("song");
		VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
		MediaController controller = new MediaController(getActivity());
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		// start is called before the video is prepared; VideoView begins playing once it is ready.
		videoView.setVideoURI(Uri.parse(song.getAudio_link()));
		videoView.start();
		return view;
	}

	@Override
	public void onResume() {
		// Reads the Song from the arguments again instead of keeping a field, so the logged name
		// always matches what was passed in.
		super.onResume();
		((MainActivity) getActivity()).logScreen(((Song) getArguments().getSerializable("song")).getName());
	}
}
