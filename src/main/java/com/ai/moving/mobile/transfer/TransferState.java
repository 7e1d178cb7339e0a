/*
 * Runs both ends of the file transfer, using shared static state. The receiving side keeps one
 * server socket on PORT, and each waitForConnection call accepts one sender. For each file it
 * reads the UTF name, the long length and exactly that many bytes into receiveFolder, then answers
 * with one byte. sendFiles writes the same framing to address and waits for each answer. It
 * reports per-file state through sendStates and SendFileEvent; receiving reports through
 * receiveLog and ReceiveFileEvent.
 */
package com.ai.moving.mobile.transfer;

import android.os.Environment;

import com.ai.moving.mobile.model.trans.ReceiveFileEvent;
import com.ai.moving.mobile.model.trans.SendFileEvent;
import com.ai.moving.mobile.model.trans.TransmissionStatusModel;
import com.ai.moving.mobile.model.trans.TransmissionType;
import com.quexin.pickmedialib.MediaModel;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The transfer between two phones over plain TCP. The sender writes the number of files, then for
 * each its name, its length and its bytes, and waits for the receiver's one-byte answer before the
 * next file.
 */
public final class TransferState {
    public static final int PORT = 9898;
    /** the files to send */
    public static final List<MediaModel> mediaList = new CopyOnWriteArrayList<>();
    /** the receiver's IP; empty when none */
    public static volatile String address = "";
    /** 1 pictures, 2 videos, 3 audio */
    public static volatile int transmissionType = 1;
    public static volatile boolean idle = true;
    /** true while the receiving screen is gone: connections are then refused */
    public static volatile boolean stopped;
    public static volatile boolean serverStarted;
    /** 1 once a sender has connected */
    public static volatile int connectStatus;
    /** 1 while receiving */
    public static volatile int receiveState;
    /**
     * StringBuffer's methods are synchronized, so appends and reads from different threads do not
     * interleave.
     */
    public static final StringBuffer receiveLog = new StringBuffer();
    /** the state of each file of the current send, by position; none while it waits */
    public static final Map<Integer, TransmissionStatusModel> sendStates = new ConcurrentHashMap<>();
    private static ServerSocket serverSocket;

    private TransferState() {
    }

    /**
     * The folder that received files go to.
     */
    public static File receiveFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "clone");
    }

    private static void log(String text) {
        // Each line is both kept and posted, so the whole text can still be read after the events
        // have passed.
        receiveLog.append(text);
        EventBus.getDefault().post(new ReceiveFileEvent(text));
    }

    /**
     * Accepts one sender and saves what it sends.
     */
    public static void waitForConnection() {
        try {
            // The server socket is made once and kept across calls. setReuseAddress is set before
            // bind, so the port can be bound again while an earlier socket on it lingers in
            // TIME_WAIT.
            if (serverSocket == null) {
                ServerSocket socket = new ServerSocket();
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(PORT));
                serverSocket = socket;
            }
            try (Socket socket = serverSocket.accept()) {
                // A connection accepted while stopped is closed at once by try-with-resources,
                // without reading from it.
                if (stopped) {
                    return;
                }
                connectStatus = 1;
                log("已连接：" + socket.getInetAddress().getHostAddress() + "\n");
                receive(socket);
            }
        } catch (IOException e) {
            // Any failure resets receiveState and is logged. The one-second pause keeps a caller
            // that retries in a loop from spinning on a socket that keeps failing.
            receiveState = 0;
            log("接收中断：" + e.getMessage() + "\n");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void receive(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        int count = in.readInt();
        File folder = receiveFolder();
        folder.mkdirs();
        receiveState = 1;
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            long length = in.readLong();
            log("正在接收：" + name + "\n");
            File target = new File(folder, name);
            try (OutputStream file = new BufferedOutputStream(new FileOutputStream(target))) {
                byte[] buffer = new byte[8192];
                long left = length;
                while (left > 0) {
                    // Each read asks for at most what remains of this file, so the next file's
                    // header is never consumed as data. Example: a length of 20000 gives reads of
                    // up to 8192, 8192, then 3616 bytes. A -1 before the length is met means the
                    // sender closed early.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        throw new IOException("连接已断开");
                    }
                    file.write(buffer, 0, n);
                    left -= n;
                }
            }
            // The file stream closed just above, so this answer tells the sender the file is fully
            // written.
            out.writeByte(1);
            out.flush();
            log("接收完成：" + target.getPath() + "\n");
        }
        receiveState = 0;
        log("全部接收完成，共" + count + "个文件\n");
    }

    private static void setState(int position, TransmissionType type, int progress) {
        // Stored by position for the list rows, and posted so screens can refresh.
        sendStates.put(position, new TransmissionStatusModel(position, type, progress));
        EventBus.getDefault().post(new SendFileEvent(position, type));
    }

    /**
     * Sends mediaList to address, then clears both, so that a new send may start.
     */
    public static void sendFiles() {
        List<MediaModel> items = new ArrayList<>(mediaList);
        sendStates.clear();
        // current stays -1 when connect fails, so no file is marked failed then; only the final
        // event reports that failure.
        int current = -1;
        boolean sent = false;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, PORT), 5000);
            // The 30-second read timeout bounds the wait for each answer byte. A timeout is an
            // IOException and marks the current file failed.
            socket.setSoTimeout(30000);
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out.writeInt(items.size());
            for (current = 0; current < items.size(); current++) {
                File file = new File(items.get(current).getPath());
                setState(current, TransmissionType.SENDING, 0);
                out.writeUTF(file.getName());
                out.writeLong(file.length());
                long done = 0;
                int shown = 0;
                try (InputStream source = new BufferedInputStream(new FileInputStream(file))) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = source.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is a whole percent, reported only after it has risen 10 points
                        // since the last report. Example: a 100000-byte file read in full
                        // 8192-byte buffers reports 16, then 32, skipping 8 and 24. done*100 uses
                        // long arithmetic, and an empty file never enters the loop, so no division
                        // by zero happens.
                        int progress = (int) (done * 100 / file.length());
                        if (progress >= shown + 10) {
                            shown = progress;
                            setState(current, TransmissionType.PROGRESS, progress);
                        }
                    }
                }
                out.flush();
                // Blocks until the receiver confirms this file, before the next header is written.
                in.readByte();
                setState(current, TransmissionType.SUCCESS, 100);
            }
            sent = true;
        } catch (IOException e) {
            if (current >= 0 && current < items.size()) {
                setState(current, TransmissionType.FAIL, 0);
            }
        }
        // This also runs after a failure, so a retry needs mediaList and address filled again. The
        // final event carries only the overall result.
        mediaList.clear();
        address = "";
        EventBus.getDefault().post(new SendFileEvent(sent ? TransmissionType.SUCCESS : TransmissionType.FAIL));
    }
}
