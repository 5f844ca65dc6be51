package hy.sohu.com.app.circle.bean

/**
 * @Description: 现在支持：折线图
 */
data class Chart(
  /**
   * 统计数据类型
   */
  val bizType: Long,
  /** 所有的数据（包括子数据） 列表  */
  val datasets: List<TimeSeriesDataSet>,
  /** 维度说明 PM： "在圈24小时内所收获日活（去重未成员）" */
  val desc: String? = null,
  /** 总数 */
  val globalDataset: TimeSeriesDataSet? = null,
  /** 展示维度名称 */
  val name: String,
  /**
   * 子数据 数据说明（PM: 新用户等）
   * 如果 数据只有一组，则只使用第一项 即可
   */
  val subDataNames: List<String>? = null,
  /**
   * 图表类型 折线、饼图...
   */
  val type: Type,
  /** 展示的单位 默认不写 表示个,  */
  val unit: String? = null,
  /** log 说明 */
  val unitDesc: String? = null
)
