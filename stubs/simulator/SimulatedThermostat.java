/*
 * Stand-in for the hardware: a simulated thermostat reached through the simulated Zigbee
 * coordinator behind the stand-in serial port. No real thermostat or radio is involved.
 */
package simulator;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A simulated thermostat held by a {@link SimulatedCoordinator} at a comm address (1..255).
 *
 * It answers ping (0x0000, cmd 0), signal quality (0x1074, cmd 0), point read (msgType = point
 * address, cmd 0), point write (cmd 2, word value) and custom messages (cmd 2, one byte;
 * msgType 0x0003 sets the COV state). Its owner can make it send unsolicited heartbeat,
 * identify, signal quality and point value frames.
 */
public class SimulatedThermostat
{
    /** Ping message type. */
    public static final int MSG_PING = 0x0000;
    /** Unsolicited identify message type. */
    public static final int MSG_IDENTIFY = 0x0000;
    /** Unsolicited heartbeat message type. */
    public static final int MSG_HEARTBEAT = 0x0001;
    /** Custom message type that sets the COV state. */
    public static final int MSG_COV = 0x0003;
    /** Signal quality message type. */
    public static final int MSG_SIGNAL_QUALITY = 0x1074;

    /** COV state: polled only. */
    public static final int COV_OFF = 0;
    /** COV state: each changed point is pushed. */
    public static final int COV_ON = 2;

    /**
     * Created by {@link SimulatedCoordinator#addThermostat}. The zigbee address is
     * 0x1000 + comm address and the IEEE address 0x0200000000001000 + comm address until set.
     */
    SimulatedThermostat(SimulatedCoordinator coordinator, int commAddress, int modelNumber, int firmware)
    {
        this.coordinator = coordinator;
        this.commAddress = commAddress;
        this.modelNumber = modelNumber;
        this.firmware = firmware;
        this.zigbeeAddress = 0x1000 + commAddress;
        this.ieeeAddress = 0x0200000000001000L + commAddress;
    }

    ////////////////////////////////////////////////////////////////
    // Identity
    ////////////////////////////////////////////////////////////////

    public int getCommAddress() { return commAddress; }

    public synchronized int getZigbeeAddress() { return zigbeeAddress; }

    public synchronized long getIeeeAddress() { return ieeeAddress; }

    ////////////////////////////////////////////////////////////////
    // Registers
    ////////////////////////////////////////////////////////////////

    /**
     * Add a 16-bit register without pushing anything. Addresses 0x0000 and 0x1074 are taken by
     * ping and signal quality and cannot hold a register.
     */
    public synchronized void addRegister(int address, int value)
    {
        checkAddress(address);
        registers.put(address, value & 0xffff);
    }


    /**
     * @return the register value (0..65535)
     * @throws IllegalArgumentException if the register is not held
     */
    public synchronized int getRegister(int address)
    {
        Integer v = registers.get(address);
        if (v == null)
            throw new IllegalArgumentException("no register 0x" + Integer.toHexString(address));
        return v;
    }

    /**
     * Owner side change of a register (added if missing). When the value changes and COV is on,
     * the new value is pushed to the driver as an unsolicited point message.
     */
    public synchronized void setRegister(int address, int value)
    {
        checkAddress(address);
        Integer old = registers.put(address, value & 0xffff);
        if (covState == COV_ON && (old == null || old != (value & 0xffff)))
        {
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            SimulatedCoordinator.writeWord(p, value);
            sendUnsolicited(address, nextSeq(), p.toByteArray());
        }
    }

    ////////////////////////////////////////////////////////////////
    // COV, signal, silence
    ////////////////////////////////////////////////////////////////

    public synchronized int getCovState() { return covState; }

    public synchronized void setCovState(int state) { covState = state & 0xff; }

    /** @return the TRSS word reported by signal quality (default 200). */
    public synchronized void setTrss(int trss) { this.trss = trss & 0xffff; }

    /** @return the type of the last custom message other than 0x0003, or -1 if none. */
    public synchronized int getLastCustomMsgType() { return lastCustomMsgType; }

    /** @return the value of the last custom message other than 0x0003, or -1 if none. */
    public synchronized int getLastCustomValue() { return lastCustomValue; }

    /**
     * A silent thermostat neither answers (the driver times out) nor sends unsolicited frames,
     * as if out of radio range.
     */
    public synchronized void setSilent(boolean silent) { this.silent = silent; }


    ////////////////////////////////////////////////////////////////
    // Unsolicited frames
    ////////////////////////////////////////////////////////////////

    /** Send a heartbeat (0x0001): one payload byte, the COV state. */
    public synchronized void sendHeartbeat()
    {
        sendUnsolicited(MSG_HEARTBEAT, nextSeq(), new byte[] { (byte)covState });
    }

    /**
     * Send an identify (0x0000). With reset, the transaction sequence is 0 (the driver's sign
     * of a reset), the COV state falls back to 0 and the sequence counter starts again. Payload:
     * model number, firmware, zigbee firmware (word: major, minor), zigbee address (2), IEEE
     * address (8), chip revision.
     */
    public synchronized void sendIdentify(boolean reset)
    {
        int s;
        if (reset)
        {
            covState = COV_OFF;
            seq = 0;
            s = 0;
        }
        else
            s = nextSeq();
        sendUnsolicited(MSG_IDENTIFY, s, identity());
    }

    /** Model, firmware, Zigbee firmware, Zigbee and IEEE addresses, chip revision: ping and identify. */
    private byte[] identity()
    {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(modelNumber & 0xff);
        p.write(firmware & 0xff);
        p.write(zbFirmwareMajor);
        p.write(zbFirmwareMinor);
        SimulatedCoordinator.writeWord(p, zigbeeAddress);
        SimulatedCoordinator.writeLong(p, ieeeAddress);
        p.write(chipRevision);
        return p.toByteArray();
    }

    /** Send a signal quality message (0x1074): the TRSS word; the frame carries the link quality. */
    public synchronized void sendSignalQuality()
    {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        SimulatedCoordinator.writeWord(p, trss);
        sendUnsolicited(MSG_SIGNAL_QUALITY, nextSeq(), p.toByteArray());
    }

    ////////////////////////////////////////////////////////////////
    // Requests (called by the coordinator)
    ////////////////////////////////////////////////////////////////

    /**
     * Answer a request addressed to this thermostat.
     *
     * @return the answer frame, or null when silent
     */
    synchronized byte[] answer(int msgType, int cmd, int reqSeq, byte[] data)
    {
        if (silent)
            return null;
        if (cmd == 0)
        {
            if (data.length != 0)
                return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_INVALID_LENGTH, null);
            ByteArrayOutputStream p = new ByteArrayOutputStream();
            if (msgType == MSG_PING)
                return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_OK, identity());
            else if (msgType == MSG_SIGNAL_QUALITY)
                SimulatedCoordinator.writeWord(p, trss);
            else if (registers.containsKey(msgType))
                SimulatedCoordinator.writeWord(p, registers.get(msgType));
            else
                return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_INVALID_POINT, null);
            return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_OK, p.toByteArray());
        }
        if (cmd == 2 && data.length == 1)
        {
            // custom message
            int value = data[0] & 0xff;
            if (msgType == MSG_COV)
            {
                if (value != COV_OFF && value != 1 && value != COV_ON)
                    return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_OUT_OF_RANGE, null);
                covState = value;
            }
            else
            {
                lastCustomMsgType = msgType;
                lastCustomValue = value;
            }
            return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_OK, null);
        }
        if (cmd == 2 && data.length == 2)
        {
            // point write
            if (!registers.containsKey(msgType))
                return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_INVALID_POINT, null);
            registers.put(msgType, ((data[0] & 0xff) << 8) | (data[1] & 0xff));
            return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_OK, null);
        }
        if (cmd == 2)
            return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_INVALID_LENGTH, null);
        return answer(msgType, cmd, reqSeq, SimulatedCoordinator.STATUS_INVALID_CMD, null);
    }

    ////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////

    private byte[] answer(int msgType, int cmd, int reqSeq, int status, byte[] payload)
    {
        return coordinator.makeAnswer(msgType, cmd, commAddress, reqSeq, status, payload);
    }

    private void sendUnsolicited(int msgType, int s, byte[] payload)
    {
        if (!silent)
            coordinator.sendUnsolicited(msgType, commAddress, s, payload);
    }

    /** @return the next own transaction sequence, 1..255 (0 is kept for a reset identify). */
    private int nextSeq()
    {
        seq = seq % 255 + 1;
        return seq;
    }

    private static void checkAddress(int address)
    {
        if (address <= MSG_PING || address > 0xffff || address == MSG_SIGNAL_QUALITY)
            throw new IllegalArgumentException("bad point address 0x" + Integer.toHexString(address));
    }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private final SimulatedCoordinator coordinator;
    private final int commAddress;
    private final int modelNumber;
    private final int firmware;
    private final Map<Integer, Integer> registers = new HashMap<>();

    private int zigbeeAddress;
    private long ieeeAddress;
    private int zbFirmwareMajor = 1;
    private int zbFirmwareMinor = 0;
    private int chipRevision = 1;
    private int covState = COV_OFF;
    private int trss = 200;
    private int lastCustomMsgType = -1;
    private int lastCustomValue = -1;
    private boolean silent;
    private int seq;
}
