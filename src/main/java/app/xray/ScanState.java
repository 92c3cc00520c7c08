package app.xray;

// 整个xray操作流程
public enum ScanState {
    /**
     * Stages of one x-ray run, from idle through scanning and analysis to done.
     */
    Idle,           // 空闲状态
    Scan,           // 扫描中
    PreAnalyze,     // 预分析
    Analyze,        // 分析中
    Done            // 分析完成
}
