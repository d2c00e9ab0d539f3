/*
 * Stand-in for the hardware: a simulated Zigbee coordinator sitting behind the stand-in serial
 * port. It holds simulated thermostats and relays the driver's requests to them. No real radio or
 * serial hardware is involved.
 */
package simulator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.serial.SerialDevice;

/**
 * A simulated coordinator (comm address 0) with simulated thermostats at comm addresses 1..255.
 *
 * Requests from the driver:
 * 0x40, length, msgType (hi, lo), cmdType, commAddress, transSeq, data..., checksum.
 * The length counts the bytes after itself; the checksum is the 8-bit sum of msgType..data.
 *
 * Answers and unsolicited frames to the driver:
 * '<', length, msgType (hi, lo), cmdType, commAddress, transSeq, [status], payload...,
 * linkQuality, checksum. The status byte is present for cmdType 1 (answer to a read, cmd 0)
 * and 3 (answer to a write, cmd 2); unsolicited frames use cmdType 2 and have no status. The
 * checksum is the 8-bit sum of msgType..linkQuality.
 *
 * Frames with cmdType 3 coming from the driver are its acknowledgements of unsolicited frames;
 * they are counted and get no answer. A request for an address with no thermostat gets no answer.
 */
public class SimulatedCoordinator implements SerialDevice
{
    ////////////////////////////////////////////////////////////////
    // Message types and status codes
    ////////////////////////////////////////////////////////////////

    /** Start network. */
    public static final int MSG_START_NETWORK = 0x0F00;
    /** Read (cmd 0) or configure (cmd 2) the network. */
    public static final int MSG_NETWORK_CONFIG = 0x0F01;
    /** Duplicate comm address, unsolicited. */
    public static final int MSG_DUPLICATE_COMM = 0x0F02;
    /** Identify the coordinator module. */
    public static final int MSG_IDENTIFY = 0x0F03;

    /** Status: success. */
    public static final int STATUS_OK = 0;
    /** Status: unknown message type. */
    public static final int STATUS_UNKNOWN_MSG = 1;
    /** Status: invalid command type. */
    public static final int STATUS_INVALID_CMD = 2;
    /** Status: invalid point address. */
    public static final int STATUS_INVALID_POINT = 3;
    /** Status: value out of range. */
    public static final int STATUS_OUT_OF_RANGE = 4;
    /** Status: invalid message length. */
    public static final int STATUS_INVALID_LENGTH = 6;

    /** Payload size of the duplicate comm address message expected by the driver. */
    private static final int DUPLICATE_PAYLOAD_SIZE = 15;

    ////////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////////

    /**
     * The network starts unconfigured, with the driver's own defaults: PAN id 0 and channel 10.
     */
    public SimulatedCoordinator()
    {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "SimulatedCoordinator");
            t.setDaemon(true);
            return t;
        });
    }

    ////////////////////////////////////////////////////////////////
    // Thermostats
    ////////////////////////////////////////////////////////////////

    /**
     * Add (or replace) the thermostat at a comm address.
     *
     * @param commAddress 1..255
     * @param modelNumber model number sent in the first byte of ping and identify
     * @param firmware thermostat firmware version
     * @return the new thermostat
     */
    public synchronized SimulatedThermostat addThermostat(int commAddress, int modelNumber, int firmware)
    {
        if (commAddress < 1 || commAddress > 255)
            throw new IllegalArgumentException("comm address must be 1..255: " + commAddress);
        SimulatedThermostat t = new SimulatedThermostat(this, commAddress, modelNumber, firmware);
        thermostats.put(commAddress, t);
        return t;
    }

    /** @return the thermostat at this comm address, or null. */
    public synchronized SimulatedThermostat getThermostat(int commAddress)
    {
        return thermostats.get(commAddress);
    }

    ////////////////////////////////////////////////////////////////
    // Coordinator state
    ////////////////////////////////////////////////////////////////

    /** @return the PAN id last configured. */
    public synchronized int getPanId() { return panId; }

    /** @return the channel last configured. */
    public synchronized int getChannel() { return channel; }

    /** @return true once a start network request was answered with success. */
    public synchronized boolean isNetworkStarted() { return networkStarted; }

    /**
     * Set what the identify answer reports.
     *
     * @param fwMajor module firmware major number
     * @param fwMinor module firmware minor number
     * @param zigbeeAddress 16-bit network address
     * @param ieeeAddress 64-bit IEEE address
     * @param chipRevision chip revision
     */
    public synchronized void setIdentity(int fwMajor, int fwMinor, int zigbeeAddress, long ieeeAddress,
        int chipRevision)
    {
        this.fwMajor = fwMajor;
        this.fwMinor = fwMinor;
        this.zigbeeAddress = zigbeeAddress;
        this.ieeeAddress = ieeeAddress;
        this.chipRevision = chipRevision;
    }

    /**
     * When non-zero, the answers to read network config, configure network and start network
     * carry this status (and change nothing).
     */
    public synchronized void setErrorStatus(int status) { errorStatus = status & 0xff; }

    /** @return frames received with a good checksum, of all kinds (acknowledgements included). */
    public synchronized int getRequestCount() { return requestCount; }

    /** @return acknowledgements (cmdType 3) received for unsolicited frames. */

    /** Set the raw link quality byte (0..255) put in every frame sent to the driver. */
    public void setLinkQuality(int raw) { linkQuality = raw & 0xff; }

    /** @return the raw link quality byte. */

    /**
     * Send the unsolicited duplicate comm address message (0x0F02) from the coordinator (comm
     * address 0). The payload is 15 bytes: the duplicated comm address, the zigbee address (2) and
     * IEEE address (8) of the thermostat held at that address (zeros if none), then 4 zero bytes.
     */
    public void sendDuplicateCommAddress(int commAddress)
    {
        SimulatedThermostat t = getThermostat(commAddress);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(commAddress & 0xff);
        writeWord(p, t == null ? 0 : t.getZigbeeAddress());
        writeLong(p, t == null ? 0L : t.getIeeeAddress());
        while (p.size() < DUPLICATE_PAYLOAD_SIZE)
            p.write(0);
        sendUnsolicited(MSG_DUPLICATE_COMM, 0, nextSeq(), p.toByteArray());
    }

    ////////////////////////////////////////////////////////////////
    // SerialDevice
    ////////////////////////////////////////////////////////////////

    /** The port was opened: frames are now written to toDriver. */
    public void connected(OutputStream toDriver)
    {
        synchronized (rx) { rx.reset(); }
        this.toDriver = toDriver;
    }

    /**
     * Bytes written by the driver. They are buffered until a whole frame is there; each frame is
     * handled at once and its answer is written by the worker thread.
     */
    public void received(byte[] bytes, int offset, int length)
    {
        synchronized (rx)
        {
            rx.write(bytes, offset, length);
            byte[] buf = rx.toByteArray();
            int pos = 0;
            while (pos < buf.length)
            {
                // skip to the start byte
                if ((buf[pos] & 0xff) != 0x40) { pos++; continue; }
                if (pos + 1 >= buf.length) break;
                int len = buf[pos + 1] & 0xff;
                // msgType (2), cmdType, commAddress, transSeq and checksum at least
                if (len < 6) { pos++; continue; }
                if (pos + 2 + len > buf.length) break;
                int sum = 0;
                for (int i = pos + 2; i < pos + 1 + len; i++)
                    sum += buf[i];
                if ((sum & 0xff) != (buf[pos + 1 + len] & 0xff))
                {
                    // bad checksum: ignore it and look for a start byte further on
                    pos++;
                    continue;
                }
                byte[] frame = new byte[len + 2];
                System.arraycopy(buf, pos, frame, 0, frame.length);
                pos += frame.length;
                handle(frame);
            }
            rx.reset();
            rx.write(buf, pos, buf.length - pos);
        }
    }

    /** The port was closed: frames are dropped until it is opened again. */
    public void disconnected()
    {
        toDriver = null;
        synchronized (rx) { rx.reset(); }
    }

    ////////////////////////////////////////////////////////////////
    // Request handling
    ////////////////////////////////////////////////////////////////

    /**
     * Handle one checked request frame (0x40 included) and queue its answer, if any.
     */
    private void handle(byte[] f)
    {
        int msgType = ((f[2] & 0xff) << 8) | (f[3] & 0xff);
        int cmd = f[4] & 0xff;
        int comm = f[5] & 0xff;
        int seq = f[6] & 0xff;
        byte[] data = new byte[f.length - 8];
        System.arraycopy(f, 7, data, 0, data.length);

        SimulatedThermostat t;
        synchronized (this)
        {
            requestCount++;
            if (cmd == 3)
            {
                // acknowledgement of an unsolicited frame: nothing to answer
                ackCount++;
                return;
            }
            t = thermostats.get(comm);
        }

        byte[] answer;
        if (comm == 0)
            answer = answerCoordinator(msgType, cmd, seq, data);
        else if (t != null)
            answer = t.answer(msgType, cmd, seq, data);
        else
            answer = null; // nobody at that address: the driver times out
        if (answer != null)
            send(answer);
    }

    /**
     * Answer a request addressed to the coordinator itself.
     */
    private synchronized byte[] answerCoordinator(int msgType, int cmd, int seq, byte[] data)
    {
        if (cmd != 0 && cmd != 2)
            return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_CMD, null);
        switch (msgType)
        {
            case MSG_IDENTIFY:
                if (cmd != 0)
                    return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_CMD, null);
                if (data.length != 0)
                    return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_LENGTH, null);
                ByteArrayOutputStream p = new ByteArrayOutputStream();
                p.write(fwMajor & 0xff);
                p.write(fwMinor & 0xff);
                writeWord(p, zigbeeAddress);
                writeLong(p, ieeeAddress);
                p.write(chipRevision & 0xff);
                return makeAnswer(msgType, cmd, 0, seq, STATUS_OK, p.toByteArray());

            case MSG_NETWORK_CONFIG:
                if (cmd == 0)
                {
                    if (data.length != 0)
                        return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_LENGTH, null);
                    if (errorStatus != 0)
                        return makeAnswer(msgType, cmd, 0, seq, errorStatus, null);
                    ByteArrayOutputStream c = new ByteArrayOutputStream();
                    writeWord(c, panId);
                    c.write(channel & 0xff);
                    return makeAnswer(msgType, cmd, 0, seq, STATUS_OK, c.toByteArray());
                }
                // configure: PAN id (word), channel (byte)
                if (data.length != 3)
                    return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_LENGTH, null);
                if (errorStatus != 0)
                    return makeAnswer(msgType, cmd, 0, seq, errorStatus, null);
                panId = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
                channel = data[2] & 0xff;
                return makeAnswer(msgType, cmd, 0, seq, STATUS_OK, null);

            case MSG_START_NETWORK:
                if (data.length != 0)
                    return makeAnswer(msgType, cmd, 0, seq, STATUS_INVALID_LENGTH, null);
                if (errorStatus != 0)
                    return makeAnswer(msgType, cmd, 0, seq, errorStatus, null);
                networkStarted = true;
                return makeAnswer(msgType, cmd, 0, seq, STATUS_OK, null);

            default:
                return makeAnswer(msgType, cmd, 0, seq, STATUS_UNKNOWN_MSG, null);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Frame building and sending (also used by the thermostats)
    ////////////////////////////////////////////////////////////////

    /**
     * Build an answer frame. The answer cmdType is 1 for a read (cmd 0) and 3 otherwise.
     *
     * @param payload may be null for none
     */
    byte[] makeAnswer(int msgType, int requestCmd, int comm, int seq, int status, byte[] payload)
    {
        return makeFrame(msgType, requestCmd == 0 ? 1 : 3, comm, seq, status, payload);
    }

    /**
     * Build a frame to the driver: '<', length, msgType (hi, lo), cmdType, comm, seq, [status],
     * payload, linkQuality, checksum.
     *
     * @param status the status byte, or -1 to leave it out (unsolicited frames)
     */
    byte[] makeFrame(int msgType, int cmdType, int comm, int seq, int status, byte[] payload)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('<');
        out.write(0); // length, set below
        writeWord(out, msgType);
        out.write(cmdType & 0xff);
        out.write(comm & 0xff);
        out.write(seq & 0xff);
        if (status >= 0)
            out.write(status & 0xff);
        if (payload != null)
            out.write(payload, 0, payload.length);
        out.write(linkQuality);
        out.write(0); // checksum, set below
        byte[] f = out.toByteArray();
        f[1] = (byte)(f.length - 2);
        int sum = 0;
        for (int i = 2; i < f.length - 1; i++)
            sum += f[i];
        f[f.length - 1] = (byte)sum;
        return f;
    }

    /**
     * Send an unsolicited frame (cmdType 2, no status byte).
     */
    void sendUnsolicited(int msgType, int comm, int seq, byte[] payload)
    {
        send(makeFrame(msgType, 2, comm, seq, -1, payload));
    }

    /**
     * Queue a frame for the worker thread, which writes whole frames one at a time. Frames are
     * dropped while the port is closed.
     */
    void send(byte[] frame)
    {
        worker.execute(() -> {
            synchronized (writeLock)
            {
                OutputStream out = toDriver;
                if (out == null) return;
                try
                {
                    out.write(frame);
                    out.flush();
                }
                catch (IOException e)
                {
                    // the port went away: the frame is lost, as on a real line
                }
            }
        });
    }

    /** @return the next coordinator transaction sequence, 1..255. */
    private synchronized int nextSeq()
    {
        seq = seq % 255 + 1;
        return seq;
    }

    /** Write a word, high byte first. */
    static void writeWord(ByteArrayOutputStream out, int w)
    {
        out.write((w >> 8) & 0xff);
        out.write(w & 0xff);
    }

    /** Write 8 bytes, most significant first. */
    static void writeLong(ByteArrayOutputStream out, long v)
    {
        for (int i = 7; i >= 0; i--)
            out.write((int)(v >> (8 * i)) & 0xff);
    }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private final Map<Integer, SimulatedThermostat> thermostats = new HashMap<>();
    private final ByteArrayOutputStream rx = new ByteArrayOutputStream();
    private final Object writeLock = new Object();
    private final ExecutorService worker;
    private volatile OutputStream toDriver;
    private volatile int linkQuality = 0xC0;

    private int panId = 0;
    private int channel = 10;
    private boolean networkStarted;
    private int errorStatus;
    private int requestCount;
    private int ackCount;
    private int seq;

    private int fwMajor = 2;
    private int fwMinor = 1;
    private int zigbeeAddress = 0x0000;
    private long ieeeAddress = 0x0200000000000100L;
    private int chipRevision = 1;
}
