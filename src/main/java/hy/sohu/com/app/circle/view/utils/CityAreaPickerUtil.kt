/*
 * Shows a three-column province, city and area picker dialog built from the area tree held by
 * CityAreaRepository. showAreaPicker uses the cached areas, or loads them first and then reads the
 * repository again through showDefault. Inside the dialog, a province change refills the city and
 * area columns, and a city change refills only the area column. A city without children gets a
 * single blank AreaBean in place of an empty area column. The right button passes the three
 * selected AreaBean keys to the callback and dismisses the dialog; the left button only dismisses
 * it.
 */
package hy.sohu.com.app.circle.view.utils

import android.content.Context
import hy.sohu.com.ui_lib.pickerview.NumberPickerView
import hy.sohu.com.ui_lib.pickerview.PickerDialog
import java.io.Serializable
import unnamed.CityAreaRepository
import unnamed.LetterSource
import unnamed.Logger2

/**
 * Description: 省市区选择工具类
 *
 */
object CityAreaPickerUtil {
    /**
     * Runs after loadAreas finishes and re-reads the repository; picker shows nothing if the list
     * is still empty.
     */
    private fun showDefault(_context: Context, selectArea: (Any, Any, Any) -> Unit) {
        picker(_context, CityAreaRepository.instance.getAreas(), selectArea)
    }

    /**
     * Adapts an AreaBean for a picker column: value is the shown text and the key is the bean
     * itself, which is why column selections can be cast back to AreaBean.
     */
    private class AreaNpvData(val bean: AreaBean) : PickerDialog.PickerItem {
        override fun getValue(): String {
            return bean.value
        }

        override fun getKey(): AreaBean {
            return bean
        }
    }

    /**
     * Replaces the city column with the new province's children, then fills the area column from
     * the city column's selection after that replacement.
     */
    private fun onProvinceChanged(
        province: PickerDialog.PickerColumn,
        city: PickerDialog.PickerColumn,
        area: PickerDialog.PickerColumn,
        picker: NumberPickerView,
        oldVal: Int,
        newVal: Int
    ) {
        val p = province.selectedItem.key as AreaBean
        city.setItems(p.children.toNpvDataList())
        //联动地址信息
        val a = city.selectedItem.key as AreaBean
        // A city with no children gets one blank AreaBean, so the area column always has an item
        // to select.
        if ((a.children?.size ?: 0) > 0) {
            area.setItems(a.children.toNpvDataList())
        } else {
            area.setItems(
                mutableListOf(
                    AreaBean(
                        "",
                        "",
                        "",
                        0,
                        "",
                        arrayListOf()
                    )
                ).toNpvDataList()
            )
        }
    }

    /**
     * Only the area column depends on the city; the province column is left unchanged.
     */
    private fun onCityChanged(
        city: PickerDialog.PickerColumn,
        area: PickerDialog.PickerColumn,
        picker: NumberPickerView,
        oldVal: Int,
        newVal: Int
    ) {
        //联动地址信息
        val a = city.selectedItem.key as AreaBean
        if ((a.children?.size ?: 0) > 0) {
            area.setItems(a.children.toNpvDataList())
        } else {
            area.setItems(
                mutableListOf(
                    AreaBean(
                        "",
                        "",
                        "",
                        0,
                        "",
                        arrayListOf()
                    )
                ).toNpvDataList()
            )
        }
    }

    /**
     * One node of the address tree: children hold the next level down, and letter is what obtain
     * returns for LetterSource.
     */
    data class AreaBean(
        var value: String,
        var label: String,
        var id: String,
        var areaLevel: Int,
        var letter: String,
        var children: ArrayList<AreaBean>
    ) : LetterSource,
        Serializable {
        override fun obtain(): String {
            return letter
        }
    }

    /**
     * Wraps each bean in list order, so item positions match the source list.
     */
    private fun List<AreaBean>.toNpvDataList(): MutableList<PickerDialog.PickerItem> {
        return this.map { AreaNpvData(it) }
            .toMutableList<PickerDialog.PickerItem>()
    }

    private fun picker(
        _context: Context,
        list: List<AreaBean>?,
        selectArea: (Any, Any, Any) -> Unit
    ) {
        // A null or empty list shows no dialog and never calls selectArea.
        if (!list.isNullOrEmpty()) {
            val pickerView = PickerDialog(_context)
            val columnList = ArrayList<PickerDialog.PickerColumn>()
            val province = PickerDialog.PickerColumn()
            val city = PickerDialog.PickerColumn()
            val area = PickerDialog.PickerColumn()

            province.setItems(list.toNpvDataList())
            // Province changes cascade to both lower columns; city changes cascade only to the
            // area column.
            province.setValueChangedListener { picker, oldVal, newVal ->
                onProvinceChanged(
                    province,
                    city,
                    area,
                    picker,
                    oldVal,
                    newVal
                )
            }
            city.setValueChangedListener { picker, oldVal, newVal ->
                onCityChanged(
                    city,
                    area,
                    picker,
                    oldVal,
                    newVal
                )
            }

            //设置初始的联动地址信息
            city.setItems(list[0].children.toNpvDataList())
            // Assumes the first province has a city; a city without areas gets the blank
            // placeholder.
            val firstAreas = list[0].children[0].children.ifEmpty {
                arrayListOf(AreaBean("", "", "", 0, "", arrayListOf()))
            }
            // firstAreas holds the placeholder when the first city has no children, so the initial
            // area selection below finds a matching item.
            area.setItems(firstAreas.toNpvDataList())
            //设置初始选中值
            province.selectByKey(list[0])
            // The initial selection is the first province, its first city and the first entry of
            // firstAreas.
            city.selectByKey(list[0].children[0])
            area.selectByKey(firstAreas[0])


            // Columns are added in province, city, area order, the same order as the arguments
            // passed to selectArea.
            columnList.add(province)
            columnList.add(city)
            columnList.add(area)
            pickerView.setPickerColumns(
                columnList.toMutableList(), object :
                    PickerDialog.ButtonListener {
                    override fun OnLeftClicked() {
                        pickerView.dismiss()
                    }

                    // Logs the three selected values, then passes the selected keys to selectArea
                    // as province, city and area, each an AreaBean, before dismissing.
                    override fun OnRightClicked() {
                        Logger2.info("CityAreaPickerUtil:privince==>", province.selectedItem.value)
                        Logger2.info("CityAreaPickerUtil:city==>", city.selectedItem.value)
                        Logger2.info("CityAreaPickerUtil:area==>", area.selectedItem.value)
                        selectArea.invoke(province.selectedItem.key, city.selectedItem.key, area.selectedItem.key)
                        pickerView.dismiss()
                    }
                })
            pickerView.show()
        }
    }

    /**
     * Uses the repository's cached areas when it has any; otherwise it loads them and shows the
     * picker from the load callback.
     */
    fun showAreaPicker(
        _context: Context,
        selectArea: (Any, Any, Any) -> Unit
    ) {
        val instance = CityAreaRepository.instance
        if (instance.getAreas().isNotEmpty()) {
            picker(_context, instance.getAreas(), selectArea)
        } else {
            instance.loadAreas(_context) {
                showDefault(_context, selectArea)
            }
        }

    }
}
