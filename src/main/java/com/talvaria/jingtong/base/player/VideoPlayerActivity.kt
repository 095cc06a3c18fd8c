/*
 * Plays one audio or video item named in the launching Intent, using a Media3 ExoPlayer bound to a
 * PlayerView. initView finds the views, creates the player and attaches a PlayerStateListener.
 * initData then reads the URL and loads it as online or local, or shows an error text when the URL
 * is empty or loading throws. The lifecycle callbacks pause, resume, stop, re-prepare and finally
 * release the same player, which stays null after onDestroy so later calls through ?. do nothing.
 */
package com.talvaria.jingtong.base.player

import base.ResultCallback

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import com.talvaria.jingtong.R
import com.google.common.collect.ImmutableList

import media.loadMediaUrl
import playback.PlayerStateListener

@OptIn
class VideoPlayerActivity : ResultCallback() {
    private lateinit var playerView: PlayerView
    private var player: ExoPlayer? = null

    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView
    private lateinit var audioNameTextView: TextView
    override fun getLayoutId(): Int {
        return R.layout.activity_video_player
    }

    /**
     * Needs initView to have run first, because it reads the lateinit text views and dereferences
     * player with !!.
     */
    override fun initData() {
        // 从 Intent 中获取媒体 URL 和类型
        val mediaUrl = intent.getStringExtra("media_url")
        val fileType = intent.getStringExtra("file_type") ?: "video" // 默认为 video
        
        // Null and empty URLs both take the error branch, and the player is left without a media
        // item.
        if (!mediaUrl.isNullOrEmpty()) {
            // 如果是 audio，显示音频文件名
            if (fileType == "audio") {
                audioNameTextView.text = mediaUrl
                audioNameTextView.visibility = View.VISIBLE
            } else {
                audioNameTextView.visibility = View.GONE
            }

            try {
                // 检查是否是在线 URL（http/https）
                val isOnlineUrl = try {
                    val uri = Uri.parse(mediaUrl)
                    uri.scheme != "file" && uri.scheme != "content" && mediaUrl.startsWith("http")
                } catch (e: Exception) {
                    // 如果 Uri 解析失败，直接检查字符串开头
                    mediaUrl.startsWith("http://") || mediaUrl.startsWith("https://")
                }

                if (isOnlineUrl) {
                    // 在线 URL，使用扩展函数加载
                    player!!.loadMediaUrl(this, mediaUrl, true)
                } else {
                    // 本地文件或 content URI，使用传统方式
                    val mediaUri = Uri.parse(mediaUrl)
                    player!!.apply {
                        val mediaItem = androidx.media3.common.MediaItem.fromUri(mediaUri)
                        setMediaItems(ImmutableList.of(mediaItem))
                        prepare()
                        playWhenReady = true
                    }
                }
            } catch (e: Exception) {
                // Any exception from either loading path ends up here and is shown as text instead
                // of crashing the screen.
                val errorMsg = "媒体加载失败: ${e.message}"
                errorTextView.text = errorMsg
                errorTextView.visibility = View.VISIBLE
            }
        } else {
            errorTextView.text = "媒体地址不能为空"
            errorTextView.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 释放播放器
        player?.release()
        // Nulling the field turns the ?. calls in the other lifecycle methods into no-ops rather
        // than calls on a released player.
        player = null
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player?.playWhenReady = true
    }

    override fun onStart() {
        super.onStart()
        // This pairs with onStop: stop leaves the player idle, prepare reloads the current item
        // when the screen returns, and onResume then restores playWhenReady.
        player?.prepare()
    }

    override fun onStop() {
        super.onStop()
        player?.stop()
    }

    override fun initView(savedInstanceState: Bundle?) {
        playerView = findViewById(R.id.player_view)
        progressBar = findViewById(R.id.progress_bar)
        errorTextView = findViewById(R.id.tv_error)
        audioNameTextView = findViewById(R.id.tv_audio_name)

        // 获取 title 参数并设置到标题栏
        val title = intent.getStringExtra("title") ?: "媒体播放器"
        setTitleText(title)
        
        // 初始化工具栏
        initToolbar()
        setToolbarVisible(false)
        initViewState()

        // 创建播放器
        player = ExoPlayer.Builder(this).build()

        // 设置播放器到 PlayerView
        playerView.setPlayer(player)
        
        // 监听播放器事件
        player?.let { it.addListener(PlayerStateListener(this)) }
    }
}
